import java.util.NoSuchElementException;

//------------------------------------------------------------
// event line tokenizer
//   tokens are split at blanks, '(', ')' and ','
//   "string" is one token without its quotes
//   ';' outside quotes starts a comment
//------------------------------------------------------------
class FkissTokenizer {
	private static final String	DELIM = " \t(),";

	private String	s;
	private int	pos;

	public FkissTokenizer(String s)
	{
		this.s = s;
		this.pos = 0;
	}

	public boolean hasMoreTokens()
	{
		// skip delimiters and comment
		while (pos < s.length() && DELIM.indexOf(s.charAt(pos)) >= 0)
			pos++;
		if (pos < s.length() && s.charAt(pos) == ';')
			pos = s.length();

		return pos < s.length();
	}

	public String nextToken()
	{
		int	top;

		if (!hasMoreTokens())
			throw new NoSuchElementException();

		// quoted string
		if (s.charAt(pos) == '"') {
			top = ++pos;
			while (pos < s.length() && s.charAt(pos) != '"')
				pos++;
			return s.substring(top, pos++);
		}

		top = pos;
		while (pos < s.length() && (DELIM + ";\"").indexOf(s.charAt(pos)) < 0)
			pos++;
		return s.substring(top, pos);
	}
}

//------------------------------------------------------------
// cell: one image of the doll
//------------------------------------------------------------
class KissCell {
	String	name;		// cel file name as written in the cnf
	int	mark;		// object number
	int	pal;		// palette number
	int	fix;		// fix value from the cnf
	boolean	unmap;
	boolean	setflag[] = new boolean[10];

	int	ofsx, ofsy;	// offset from the object position
	int	width, height;
	byte	pixels[];	// colour index, 0 is transparent
	int	transparency;	// 0 (opaque) .. 256 (invisible)
}

class FkissEvObj {
	// event object
	short	type;
	short no;
	String name;
}

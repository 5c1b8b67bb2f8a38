package ua.ac.be.viz;

/**
 * Enum of different parts any plotter can deal with
 */
public enum PlotterHeaderTypes {

	/**
	 * Only the order of the constants is fixed here; no values are attached.
	 */
	TITLE,
	TYPE,
	XAXISNAME,
	YAXISNAME,
	DIMENSION1,
	DIMENSION2,
	MINX,
	MINY,
	MAXX,
	MAXY,
	COORDSFILE,
	YRANGE,
	XRANGE;

}//end PlotterHeaderTypes

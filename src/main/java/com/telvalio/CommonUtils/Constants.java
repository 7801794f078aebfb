package com.telvalio.CommonUtils;

/**
 * Constants common to the app
 */
public class Constants {

	// Nomograph image identifiers
	public static final int NOMOGRAPH_DUETTE1_1			= 0;
	/**
	 * ImagePlainActivity draws 0 to 3; any other value leaves its image unset.
	 */
	public static final int NOMOGRAPH_DUETTE1_2			= 1;
	public static final int NOMOGRAPH_DUETTE1_3			= 2;
	public static final int NOMOGRAPH_DUETTE2			= 3;	
	public static final int NOMOGRAPH_YVETTE			= 4; 	
	
}

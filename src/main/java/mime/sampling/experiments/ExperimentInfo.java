/*
 * A plain holder of public fields describing one experiment, plus an open map, created empty, for
 * extra named values.
 */
package mime.sampling.experiments;

import java.util.HashMap;
import java.util.Map;

public class ExperimentInfo {
	public String fileName;
	public int m;
	public long n;
	public long fullSize;
	public long numberOfSamples;
	public long numberOfBaseObjects;
	public boolean isRectangular;
	public String nextStateProposer;
	public Map<String, Object> info;
	

	public ExperimentInfo() {
		this.info = new HashMap<String, Object>();
	}

}

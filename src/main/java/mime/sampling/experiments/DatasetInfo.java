package mime.sampling.experiments;

/**
 * A datastructure to save some properties of a dataset within one object.
 *
 */
public class DatasetInfo {
	public String name;
	public String datasetPath;
	public double fullSize;
	/**
	 * toString prints fullSize as ||D|| and supportedSets as ||D[F_1]||.
	 */
	public double supportedSets;
	
	@Override
	public String toString(){
		return "Dataset: " + name + " ||D||: " + fullSize + " ||D[F_1]||: " + supportedSets;
				
	}
}

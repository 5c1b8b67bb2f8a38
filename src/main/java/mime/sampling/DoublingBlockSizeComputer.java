package mime.sampling;

/**
 * How far coupling from the past goes back: 1, 2, 4, ... time steps.
 */
public class DoublingBlockSizeComputer {

	/**
	 * @param blockSize the number of time steps tried last, 0 at first
	 */
	public int nextBlockSize(int blockSize) {
		// For example, 0, 1, 2, 4, 8. There is no cap, so doubling 2^30 overflows int.
		return blockSize == 0 ? 1 : 2 * blockSize;
	}
}

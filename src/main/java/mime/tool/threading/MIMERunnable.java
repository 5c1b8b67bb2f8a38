package mime.tool.threading;

/**
 * Interface for runnables that can be stopped
 */
public interface MIMERunnable extends Runnable {

    /**
     * stops the runnable from running
     */
    void stop();
}//end MIMERunnable

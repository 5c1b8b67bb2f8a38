package mime.tool.threading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class that reads from a stream in another thread and echoes it to standard output
 */
public class StreamReader implements MIMERunnable {

    private BufferedReader bufferedReader; //buffered reader for given stream
    private volatile boolean run = true;

    public StreamReader(InputStream inputStream) {
        // Uses the platform default charset.
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    }

    /**
     * You cannot interrupt reading from an inputstream. So you can only use this reader when you flush the buffer (and close it)
     * every now and then or when you never want it to stop.
     */
    @Override
    public void run() {
        //you cannot get out of read when there is nothing available
        //so check every time read gets back

        try {
            int c;
            // The flag is checked only after read() returns, so stop() takes effect on the next
            // character or end of stream; that character is consumed but not printed.
            while ((c = bufferedReader.read()) != -1 && run) {
                System.out.print((char) c);
                System.out.flush();
                //check for interruption after reading
                if (Thread.interrupted()) {
                    // Thread.interrupted() clears the interrupt status, so stop() is the only
                    // trace of it.
                    stop();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        run = false;
    }
}//end StreamReader

// Stand-in for the capture state of zxing-android-embedded's CaptureManager, which the library keeps
// private or protected.
package scanner;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureController {
    public boolean returnImagePath;
    public CaptureActivity activity;

    public void closeAndFinish() {
        activity.finish();
    }
}

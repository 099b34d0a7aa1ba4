package telmenix.photolyrical.videostatusmaker;

/**
 * Runnable that reruns prepareOnlineIds on the held activity.
 */
class SplashActivity$1 implements Runnable {
    SplashActivity activity;

    @Override
    public void run() {
        // activity must be assigned before run.
        activity.prepareOnlineIds();
    }
}

/*
 * Prepares the local address database once per process: the first init call opens the database
 * helper and then loads district data on a background thread.
 */
package unnamed;

import android.content.Context;

public class AddressDataInitializer {

    private static volatile AddressDataInitializer instance;

    public static AddressDataInitializer getInstance(){
        if(instance == null){
            synchronized (AddressDataInitializer.class){
                if(instance == null){
                    instance = new AddressDataInitializer();
                }
            }
        }
        return instance;
    }

    private boolean initialized = false;

    private AddressDataInitializer() {

    }

    /**
     * The method is synchronized and checks the initialized flag, so repeated or concurrent calls
     * do nothing after the first. The flag is set before any work starts, so a later failure is
     * not retried in this process.
     */
    public synchronized void init(final Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Runs before the loader thread starts, so AddressDbHelper.getInstance() is already set
        // when DistrictDataLoader writes places.
        initDatabase(context);
        new Thread(){
            @Override
            public void run() {
                super.run();
                new DistrictDataLoader(context).start();
            }
        }.start();
    }

    private void initDatabase(Context context) {
        AddressDbHelper.init(context);
    }

}

// Stand-in for the Intertrust Wasabi DRM runtime (outside code that can't be had): it keeps no
// licences and only checks that its storage folder exists.
package com.intertrust.wasabi;

import java.io.File;

public final class Runtime {
    /** Error code given when the runtime's storage folder is missing. */
    public static final int ERROR_NO_STORAGE = -100;

    private Runtime() {
    }

    public static void initialize(String path) throws ErrorCodeException {
        if (!new File(path).isDirectory()) {
            throw new ErrorCodeException(ERROR_NO_STORAGE);
        }
    }
}

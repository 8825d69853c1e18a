// Stand-in for the photo-upload client's extra parameters.
package com.qiniu.io;

import java.util.HashMap;

public final class PutExtra {
    public HashMap params;
}

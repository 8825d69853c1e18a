// Stand-in for the photo-upload client's extra parameters (obfuscated name d): a = params.
package com.a.c;

import java.util.HashMap;

public final class d {
    public HashMap a;
}

// Stand-in for the SlidingLayer library's OnInteractListener (obfuscated name b_2): a() opened, b() closed.
package com.slidinglayer;

public interface b_2 {
    void a();

    void b();
}

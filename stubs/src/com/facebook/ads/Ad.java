// Stand-in for Facebook Audience Network (com.facebook.ads, an ad service, not served).
// What every ad is; the listeners receive it.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for this class of Google's ads SDK (not served here): the members the app calls.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

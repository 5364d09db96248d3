// Stand-in for Media3's MediaItem (androidx.media3:media3-common): only the URI of the media.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {

    public static final class LocalConfiguration {
        public final Uri uri;

        private LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public final LocalConfiguration localConfiguration;

    private MediaItem(Uri uri) {
        // Always set here; in Media3 an item built without a URI has a null localConfiguration.
        this.localConfiguration = new LocalConfiguration(uri);
    }

    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }
}

package com.nordenor.cemilan.helper;

/**
 * A registered face: the embedding of a profile photo kept in the extra (a float[1][192] from the
 * interpreter), looked up by name in AbsensiFragment.
 */
public interface SimilarityClassifier {

    class Recognition {
        private final String id;
        private final String title;
        private final Float distance;
        private Object extra;

        public Recognition(final String id, final String title, final Float distance) {
            this.id = id;
            this.title = title;
            this.distance = distance;
            this.extra = null;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public Object getExtra() {
            return this.extra;
        }
    }
}

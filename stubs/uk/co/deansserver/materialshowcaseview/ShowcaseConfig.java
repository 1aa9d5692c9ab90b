package uk.co.deansserver.materialshowcaseview;

// Showcase stand-in: the config of the small working replacement for MaterialShowcaseView (see
// MaterialShowcaseSequence).
public class ShowcaseConfig {
    // delay in ms before an item shows
    public long delay;

    /**
     * Delay is the only setting here, unlike the library's ShowcaseConfig, which also holds
     * colours and shape.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}

package drarano.project.bible.app.navigate;

/**
 * Contract of the main screen that the drawer list reports to.
 */
public class MVP_Navigate {
    /**
     * Implemented by NavigateMeterialActivity, which hands itself to the drawer adapter.
     */
    public interface RequiredViewOps {
        /**
         * position is the index of the item in the drawer's catalog list, the header not counted.
         */
        void onSelectDrawerItem(int position);
    }
}

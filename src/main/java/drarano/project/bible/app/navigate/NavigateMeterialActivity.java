/*
 * Sets up the toolbar, a drawer of three sections and the content frame, and on first creation
 * adds the reading screen tagged with its class name; ChoseBibleContainerFragment finds it by that
 * tag. Picking the notes or introduction section puts it over the reading screen on the back
 * stack, and picking the reading section pops back to it.
 */
package drarano.project.bible.app.navigate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

import drarano.project.bible.R;
import drarano.project.bible.adapter.NavigateRecycleViewAdapter;
import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.app.introduce.IntroduceFragment;
import drarano.project.bible.app.note.NoteListFragment;
import drarano.project.bible.datamodel.MyCatalogNavigate;

import java.util.ArrayList;

/**
 * Main screen: the toolbar, a drawer listing the app's sections and a content frame that starts
 * with the reading screen.
 */
public class NavigateMeterialActivity extends AppCompatActivity implements MVP_Navigate.RequiredViewOps {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toggle's icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        // The order of the items is the position that onSelectDrawerItem receives.
        ArrayList<MyCatalogNavigate> catalogs = new ArrayList<>();
        catalogs.add(new MyCatalogNavigate("Kinh Thánh", ContextCompat.getDrawable(this, R.drawable.ic_bible)));
        catalogs.add(new MyCatalogNavigate("Ghi chú", ContextCompat.getDrawable(this, R.drawable.ic_note)));
        catalogs.add(new MyCatalogNavigate("Giới thiệu", ContextCompat.getDrawable(this, R.drawable.ic_introduce)));
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.rvDrawer);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter draws ic_profile as the header and reports item taps to this activity.
        drawerList.setAdapter(new NavigateRecycleViewAdapter(catalogs, R.drawable.ic_profile, this));

        // Only on first creation; after re-creation the fragment manager restores the tagged
        // reading screen, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new BibleFragmentNew(), BibleFragmentNew.class.getName())
                    .commit();
        }
    }

    @Override
    public void onSelectDrawerItem(int position) {
        drawerLayout.closeDrawer(Gravity.START);
        switch (position) {
            case 0:
                // The reading screen stays added under its tag, so going back to it keeps its place.
                getSupportFragmentManager().popBackStack();
                // With nothing on the back stack, the pop does nothing and the reading screen
                // stays as it is.
                break;
            case 1:
                showSection(new NoteListFragment());
                break;
            case 2:
                showSection(IntroduceFragment.newInstance());
                break;
        }
    }

    /**
     * Shows a section over the reading screen; back returns to the reading screen.
     */
    private void showSection(Fragment fragment) {
        // Popping first keeps at most one section on the stack: with the notes shown, choosing the
        // introduction replaces them, and one back press returns to the reading screen.
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }
}

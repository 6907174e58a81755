/*
 * Feeds a navigation drawer list whose position 0 is a header showing a profile image, followed by
 * one row per catalog entry. Because of the header, adapter positions are one ahead of list
 * indexes: binding reads index position minus 1, and a row click reports that same shifted index
 * to navigateView. Clicks on the header are ignored.
 */
package drarano.project.bible.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.app.navigate.MVP_Navigate;
import drarano.project.bible.datamodel.MyCatalogNavigate;

import java.util.ArrayList;

public class NavigateRecycleViewAdapter extends RecyclerView.Adapter<NavigateRecycleViewAdapter.ViewHolder> {

    private ArrayList<MyCatalogNavigate> navigateArrayList;
    /**
     * A drawable resource id shown in the header's image.
     */
    private int profile;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    public MVP_Navigate.RequiredViewOps navigateView;

    public NavigateRecycleViewAdapter(ArrayList<MyCatalogNavigate> navigateArrayList, int Profile, MVP_Navigate.RequiredViewOps navigateView) {
        this.navigateArrayList = navigateArrayList;
        this.profile = Profile;
        this.navigateView = navigateView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Only one of the two holders is built, chosen by viewType.
        ViewHolder vhItem = null, vhHeader = null;

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drawer, parent, false);
            vhItem = new NavigateRecycleViewAdapter.ViewHolder(v, viewType);
        } else if (viewType == TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
            vhHeader = new NavigateRecycleViewAdapter.ViewHolder(v, viewType);
        }

        return viewType == TYPE_ITEM ? vhItem : vhHeader;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holderid 1 marks an item row: adapter position 3 binds catalog entry 2.
        if (holder.Holderid == 1) {
            holder.textView.setText(navigateArrayList.get(position - 1).getName());
            holder.catalogIcon.setImageDrawable(navigateArrayList.get(position - 1).getIcon());
        } else {
            holder.profile.setImageResource(profile);
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the header, so an empty catalog list still yields one row.
        return navigateArrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView catalogIcon;
        TextView textView;
        ImageView profile;
        int Holderid;

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);
            // Every row, header included, gets this listener; onClick filters out the header.
            itemView.setOnClickListener(this);

            if (ViewType == TYPE_ITEM) {
                catalogIcon = (ImageView) itemView.findViewById(R.id.ivCatalogItem); // Initialise the catalogIcon member with ImageView.
                textView = (TextView) itemView.findViewById(R.id.txtCatalogTitle);   // Initialise the textView member with TextView
                Holderid = 1;                                                        // setting holder id as 1 as the object being populated are of type item row
            } else {

                profile = (ImageView) itemView.findViewById(R.id.circleView); // Initialise the profile member with ImageView
                Holderid = 0;                                                    // Setting holder id = 0 as the object being populated are of type header view
            }

        }

        @Override
        public void onClick(View v) {
            // Subtracting 1 turns the header (0) into -1 and a detached row's no-position value
            // into -2, so both are skipped; position 4 reports index 3.
            if (getAdapterPosition() - 1 >= 0)
                navigateView.onSelectDrawerItem(getAdapterPosition() - 1);
        }
    }

}

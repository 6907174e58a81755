/*
 * Shows verse search results, each row giving the verse's address and its text. getView reuses
 * rows through a holder kept in the row's tag.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.VerseObj;

import java.util.ArrayList;

public class SearchingVerseArrayAdapter extends ArrayAdapter<VerseObj> {

    Context context;
    int layoutresourceId;
    ArrayList<VerseObj> verses;

    public SearchingVerseArrayAdapter(Context context, int layoutresourceId, ArrayList<VerseObj> objects) {
        super(context, layoutresourceId, objects);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.verses = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SearchingVerseViewHolder holder = null;

        // A new row is inflated only when none is offered for reuse; otherwise its cached views
        // come from the tag.
        if (row == null) {
            holder = new SearchingVerseViewHolder();
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflate.inflate(layoutresourceId, null);

            holder.txtVerseAdress = (TextView) row.findViewById(R.id.txtAddressVerse);
            holder.txtVerseSearching = (TextView) row.findViewById(R.id.txtSearchingVerse);
            row.setTag(holder);
        } else {
            holder = (SearchingVerseViewHolder) row.getTag();
        }
        VerseObj verse = verses.get(position);
        // Address is book name, chapter and verse order, for example "Genesis 1:3" for book
        // Genesis, chapter 1, verse 3.
        String address = verse.getBookName() + " " + verse.getChapterNumber() + ":" + verse.getOrder();
        holder.txtVerseAdress.setText(address);
        holder.txtVerseSearching.setText(verse.getContent());
        return row;
    }

    class SearchingVerseViewHolder {
        TextView txtVerseAdress;
        TextView txtVerseSearching;
    }
}

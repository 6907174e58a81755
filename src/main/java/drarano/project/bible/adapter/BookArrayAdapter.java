/*
 * Shows book names in a list and highlights the single selected book. getView reuses rows through
 * a holder kept in the view's tag, then colors each name by its BookObj's selected flag.
 * refreshData moves the selection to one position and redraws. The adapter keeps the list it was
 * given, so the selection flags live on the caller's BookObj items.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BookObj;

import java.util.ArrayList;

public class BookArrayAdapter extends ArrayAdapter<BookObj> {

    Context context;
    int layoutresourceId;
    ArrayList<BookObj> books;

    public BookArrayAdapter(Context context, int layoutresourceId, ArrayList<BookObj> objects) {
        super(context, layoutresourceId, objects);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.books = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookViewHolder holder = null;

        if (convertView == null) {
            holder = new BookViewHolder();

            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflate.inflate(layoutresourceId, null);

            holder.tvBookName = (TextView) convertView.findViewById(R.id.txtBookTitle);

            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        // When the name is empty the text isn't set, so a recycled row keeps the previous book's
        // name.
        if (!TextUtils.isEmpty(books.get(position).getName()) && !books.get(position).getName().equals(""))
            holder.tvBookName.setText(books.get(position).getName());


        // Both branches set color and typeface, so a recycled row never keeps another row's
        // highlight.
        if (books.get(position).isSelected()) {
            holder.tvBookName.setTextColor(Color.parseColor("#3cb0b9"));
            holder.tvBookName.setTypeface(null, Typeface.BOLD);
        } else {
            holder.tvBookName.setTextColor(Color.parseColor("#afafaf"));
            holder.tvBookName.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    /**
     * Clears every selected flag, then selects only the given index; for example, with book 2
     * selected, refreshData(5) leaves only 5 selected, and an out-of-range index leaves none
     * selected.
     */
    public void refreshData(int position) {
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).isSelected()) {
                books.get(i).toggleSelected();
            }
            if (i == position) {
                books.get(i).setSelected(true);

            }
        }

        this.notifyDataSetChanged();
    }

    //ViewHolder Class
    class BookViewHolder {

        TextView tvBookName;
    }


}

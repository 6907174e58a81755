/*
 * Lists notes with their title, creation date and verse address, reusing rows through a holder
 * stored in each row's tag. refreshAdapter replaces the contents of the adapter's own list in
 * place and then redraws.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.NoteObj;

import java.util.ArrayList;

public class NoteArrayAdpter extends ArrayAdapter<NoteObj> {

    Context context;
    int layoutResourceId;
    ArrayList<NoteObj> arrayList;

    public NoteArrayAdpter(Context context, int layoutResourceId,
                           ArrayList<NoteObj> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.arrayList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NoteViewHolder holder = null;

        if (convertView == null) {
            holder = new NoteViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, null);

            holder.tvNoteTitle = (TextView) convertView.findViewById(R.id.tvNoteTitle);
            holder.tvNoteDate = (TextView) convertView.findViewById(R.id.tvNoteDate);
            holder.tvNoteAddress = (TextView) convertView.findViewById(R.id.tvVerseAddress);

            convertView.setTag(holder);
        } else {
            holder = (NoteViewHolder) convertView.getTag();
        }
        holder.tvNoteTitle.setText(arrayList.get(position).getTitle());
        // The date is shown in its toString form.
        holder.tvNoteDate.setText(arrayList.get(position).getCreationDate().toString());
        holder.tvNoteAddress.setText(arrayList.get(position).getNoteAddress());

        return convertView;
    }

    /**
     * Clears and refills the same list the adapter was built with, so the adapter sees the change;
     * the data passed in must be a different list, or the clear would empty it before the copy.
     */
    public void refreshAdapter(ArrayList<NoteObj> data) {
        arrayList.clear();
        arrayList.addAll(data);
        this.notifyDataSetChanged();

    }

    class NoteViewHolder {
        TextView tvNoteTitle;
        TextView tvNoteDate;
        TextView tvNoteAddress;
    }
}

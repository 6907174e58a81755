/*
 * Shows Bible verses in a list, with each row rendered as "id content" styled text. Note markup of
 * the form [note]...[/note] is removed, the remaining HTML is turned into spans, the first two
 * characters are bolded, and a highlighted verse gets a background colour over its whole text.
 * Text size comes from the application-level BibleManager and text colour from a stored setting.
 * refreshAdapter replaces the whole list. convertVerseString is a variant that keeps each note as
 * a blue clickable "[...]" marker, which opens the note text in a dialog.
 */
package drarano.project.bible.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.utils.AppStartUtils;
import drarano.project.bible.viewholder.VerseViewHolder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class VerseArrayAdapter extends ArrayAdapter<VerseObj> {

    BibleManager bibleManager;
    ArrayList<VerseObj> verses;
    int textSize;
    Context context;
    int layoutresourceId;

    public VerseArrayAdapter(Context context, int layoutresourceId,
                             ArrayList<VerseObj> objects) {
        super(context, layoutresourceId, objects);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.verses = objects;
        // The application context is cast to BibleManager, so the app's Application class must be
        // a BibleManager or this throws ClassCastException.
        this.bibleManager = ((BibleManager) context.getApplicationContext());
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VerseViewHolder holder;
        if (convertView == null) {
            holder = new VerseViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutresourceId, null);
            holder.tvVerseContent = (TextView) convertView
                    .findViewById(R.id.tvVerseContent);
            convertView.setTag(holder);
        } else {
            holder = (VerseViewHolder) convertView.getTag();
        }
        // Reset paint flags so a recycled row drops the selection underline
        holder.tvVerseContent.setPaintFlags(holder.tvVerseContent
                .getPaintFlags()
                & ~Paint.UNDERLINE_TEXT_FLAG);
        // Removes any background a reused row may carry; the highlight colour is applied as a span
        // on the text instead.
        holder.tvVerseContent.setBackgroundColor(Color.TRANSPARENT);
        // The verse id and a space are prefixed, e.g. id 3 with content "In the beginning" gives
        // "3 In the beginning".
        String verseContent = verses.get(position).getId() + " "
                + verses.get(position).getContent();
        if (!TextUtils.isEmpty(verseContent) && !verseContent.equals("")) {
            SpannableString spannableString = new SpannableString(verseContent);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);

            VerseObj verseObj = getItem(position);
            // The non-greedy regex removes each note block separately, so the text between two
            // notes in one verse is kept; the highlight flag and colour are read from the item.
            SpannableString modifiedVerseString = convertHtmlFromVerseString(
                    verseContent, "\\[note\\].*?\\[/note\\]",
                    verseObj.isHighLight(), verseObj.getHighLightColor());

            holder.tvVerseContent.setText(modifiedVerseString, TextView.BufferType.SPANNABLE);

            // setTextSize(float) reads this value as scaled pixels.
            holder.tvVerseContent.setTextSize((float) bibleManager
                    .getText_size());

            // The colour setting defaults to 1 when absent, and zero or negative values are
            // treated as 1. With 1 the text is always black. With any other value the text is
            // white, except on highlighted verses, where it stays black.
            int settingTextColor = AppStartUtils.loadIntReferences(context, "KEY_SETTING_TEXT_COLOR", 1);

            settingTextColor = settingTextColor> 0? settingTextColor:1;


            if (settingTextColor == 1) {
                holder.tvVerseContent.setTextColor(Color.BLACK);
            } else {
                if (verseObj.isHighLight()) {
                    holder.tvVerseContent.setTextColor(Color.BLACK);
                } else {
                    holder.tvVerseContent.setTextColor(Color.WHITE);
                }
            }
            // Selected verses are underlined; the flag was cleared above, so unselected rows never
            // keep an old underline.
            if (getItem(position).isSelected()) {
                holder.tvVerseContent.setPaintFlags(holder.tvVerseContent
                        .getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

        }

        return convertView;
    }

    /**
     * items must not be null, because its size is logged first. ArrayAdapter keeps the list given
     * to the constructor, so clear and addAll change the verses field too. Passing that same list
     * in here would empty it before addAll runs.
     */
    public void refreshAdapter(ArrayList<VerseObj> items) {
        Log.d("LOG_APP", "REFRESH VERSE LIST: " + items.size());
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    public SpannableString convertVerseString(String verseString, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(verseString);
        final ArrayList<String> notesString;
        notesString = new ArrayList<String>();

        String replaceNoteString = "[...]";

        String replaceText = verseString;

        // Each note match is replaced by "[...]" and its inner text is saved. substring(6,
        // length-7) cuts off the 6-character "[note]" and the 7-character "[/note]", e.g.
        // "[note]see v.2[/note]" yields "see v.2". Notes are stored in match order.
        while (matcher.find()) {
            replaceText = replaceText
                    .replace(matcher.group(), replaceNoteString);
            String noteItem = matcher.group().substring(6,
                    matcher.group().length() - 7);
            notesString.add(noteItem);
        }


        SpannableString spannedText = new SpannableString(
                Html.fromHtml(replaceText));

        // Markers are found in Jsoup's plain text but spans are set on Html.fromHtml's output, so
        // the i-th marker found here is paired with the i-th saved note.
        String rawText = Jsoup.parse(replaceText).text();

        int beginIndex = rawText.indexOf(replaceNoteString);
        int i = 0;
        while (beginIndex >= 0) {

            // Copied into a final local so each click handler captures the index of its own
            // marker.
            final int finalNoteIndex = i;
            final ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showDialogNote(notesString.get(finalNoteIndex));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove
                    // underline
                }

            };
            i++;
            spannedText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    0, 2, 0);
            // The click span and the blue colour both cover the 5 characters of "[...]"; e.g. a
            // marker at index 10 covers 10 to 15.
            spannedText.setSpan(clickSpan, beginIndex, beginIndex
                    + replaceNoteString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);

            spannedText.setSpan(fcs, beginIndex, beginIndex
                    + replaceNoteString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The search resumes after the current marker, so each marker is handled once.
            beginIndex = rawText.indexOf(replaceNoteString, beginIndex
                    + replaceNoteString.length());
        }

        return spannedText;

    }

    public SpannableString convertHtmlFromVerseString(String verseString,
                                                      String regex, boolean isHighlight, String highLightColor) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(verseString);
        final ArrayList<String> notesString;
        notesString = new ArrayList<String>();

        String replaceNoteString = "";

        String replaceText = verseString;

        while (matcher.find()) {
            replaceText = replaceText
                    .replace(matcher.group(), replaceNoteString);
        }

        String rawText = Jsoup.parse(replaceText).text();

        SpannableString spannedText = new SpannableString(
                Html.fromHtml(replaceText));

        // Bolds characters 0 and 1 of the rendered text: "7 " for verse 7, "12" for verse 12.
        spannedText
                .setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);

        if (isHighlight) {
            Log.d("LOG_APP", "COLOR: " + highLightColor);

            // highLightColor is a hex string without "#", e.g. "FFFF00" becomes "#FFFF00";
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            spannedText.setSpan(
                    new android.text.style.BackgroundColorSpan(Color
                            .parseColor("#" + highLightColor)), 0,
                    spannedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannedText;

    }

    void showDialogNote(String noteString) {

        Dialog noteDialog = new Dialog(context);

        noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        noteDialog.setContentView(R.layout.popup_layout_note);
        WindowManager.LayoutParams lp = noteDialog.getWindow().getAttributes();
        // A dim amount of 0 keeps the verses behind the note dialog from being darkened.
        lp.dimAmount = 0.0f;

        noteDialog.getWindow().setAttributes(lp);

        TextView txtNote = (TextView) noteDialog.findViewById(R.id.txtNote);
        txtNote.setText(noteString);

        noteDialog.show();

    }

}

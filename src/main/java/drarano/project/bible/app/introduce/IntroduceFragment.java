package drarano.project.bible.app.introduce;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.TranslationObj;

public class IntroduceFragment extends Fragment {
    public static final String KEY_VERSION_ID = "KEY_VERSION_ID";
    private BibleManager bibleManager;
    private int versionId;

    /**
     * Attaches an empty Bundle so the fragment has an arguments object, but nothing is put in it.
     */
    public static IntroduceFragment newInstance() {
        Bundle args = new Bundle();
        IntroduceFragment fragment = new IntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object caches the current bible information
        this.bibleManager = (BibleManager)getActivity().getApplicationContext() ;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_introduce, container, false);
        TextView txtIntroduce = (TextView)rootView.findViewById(R.id.txtIntroduce) ;
        // The cached translation comes from MainModel.loadBibleSettings, which stores it in the
        // same application object.
        TranslationObj translationObj = this.bibleManager.getTranslationObj() ;
        String introString = "<b>KINH THÁNH <br> TÂN ƯỚC VÀ CỰU ƯỚC</b>" ;
        // Field values are concatenated into the markup as they are, so any tags inside them are
        // also interpreted by Html.fromHtml.
        introString += "<br>" + translationObj.getName() ;
        introString += "<br><br><i>Dịch giả:</i>" ;
        introString += "<br><b>" + translationObj.getAuthor() + "</b>" ;
        introString += "<br><br><i>Năm xuất bản:</i>" ;
        introString += "<br><b>" + translationObj.getPublishing() + "</b>" ;
        introString += "<br><br><i>Bản quyền:</i>" ;
        introString += "<br><b>" + translationObj.getCopyright() + "</b>" ;

        introString += "<br><br>Ứng dụng được phát triển bởi devstudio.example" ;
        introString += "<br>Phiên bản 1.0" ;
        // Html.fromHtml turns the br, b and i tags into line breaks and styled spans in the
        // TextView.
        txtIntroduce.setText(Html.fromHtml(introString));
        return rootView;
    }
}

/*
 * Lists medicines for a pair of countries and, for a chosen medicine, opens a second instance of
 * itself. onCreate binds the views and reads countries, medicine, query and page mode from the
 * intent. It then wires the search box to a suggestion watcher and starts MedicineDataLoadTask.
 * Search callbacks refill the shared results list and store the status in matchStatus. showResults
 * builds the adapter from results, and mapSearchStatus switches between the error panel and the
 * list. On the equivalent page a group click records history and opens a copy of this activity
 * with the page flag false, where a group click records history without opening another screen.
 */
package org.solveria.view;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.solveria.controller.DataQueries;
import org.solveria.controller.LookupHelper;
import org.solveria.controller.MedicineSearchController;
import org.solveria.controller.MedicineSearchWatcher;
import org.solveria.controller.Solveria;
import org.solveria.controller.PreferencesStore;
import org.solveria.controller.callbacks.SearchCallback;
import org.solveria.controller.status.SearchStatus;
import org.solveria.solveria.R;
import org.solveria.model.contract.FavoriteContract;
import org.solveria.model.contract.HistoryContract;
import org.solveria.model.data.local.ActiveIngredientName;
import org.solveria.model.data.local.Brand;
import org.solveria.model.data.local.Country;
import org.solveria.model.data.local.CountryName;
import org.solveria.model.data.local.Medicine;
import org.solveria.model.data.local.MedicineDao;
import org.solveria.view.adapter.MedicineListAdapter;
import org.solveria.view.adapter.StringDropdownAdapter;
import org.solveria.view.adapter.item.MedicineMatch;
import org.solveria.view.status.ErrorCode;
import org.solveria.view.utils.ViewStyler;
import org.solveria.view.widgets.CountryBox;
import org.solveria.view.widgets.LoadingBox;
import org.solveria.view.widgets.MainMenu;
import org.solveria.view.widgets.SearchBox;

public class MedicineListView extends ListActivity implements ExpandableListView.OnGroupClickListener,
                                                        ExpandableListView.OnGroupExpandListener,
                                                        TextView.OnEditorActionListener,
                                                        SearchCallback
{

    //region Fields
    String TAG = MedicineListView.class.toString();
    //region intent fields
    private String fromCountryCode;
    /**
     * Together with fromCountryCode these hold the raw FROM, TO and MEDICINE_SELECTED extras; FROM
     * and TO carry country names, since startDetailActivity writes getName() into them and
     * readIntentExtras looks them up by name.
     */
    private String toCountryCode;
    private String selectedMedicineCode;
    //endregion

    //region view fields
    //skyline widgets
    private CountryBox fromCountryBox;
    private CountryBox toCountryBox;
    private SearchBox searchBox;

    /**
     * Receives the query text in showResults, on the equivalent page only.
     */
    private EditText searchInput = null;
    private ExpandableListView resultList;
    /**
     * Rebuilt on each showResults call; onGroupExpand and onGroupClick read groups through it, so
     * they depend on showResults having run.
     */
    private MedicineListAdapter resultAdapter;
    /**
     * Error panel; showErrorState fills its icon and texts and shows either it or resultList.
     */
    private View emptyView;
    private LoadingBox loadingBox;
    private TextView matchText;
    //endregion

    private Country fromCountry;
    private Country toCountry;
    /**
     * Loaded from the MEDICINE_SELECTED code, then replaced by list and group clicks;
     * onAddFavorite and the history insert read its code.
     */
    private Medicine selectedMedicine;

    private String searchQuery;
    /**
     * True by default in onCreate and when the extra is absent; false only on the copy opened by
     * startDetailActivity.
     */
    private boolean equivalentPage; //controls whether a selection opens the equivalent list

    PreferencesStore preferences;
	//SolveRia Analytics Tracker
	EasyTracker tracker;
    /**
     * Both controllers get the same language and countries, read when onCreate builds them, so
     * readIntentExtras has to run first.
     */
    MedicineSearchController fromController;
    MedicineSearchController toController;

    private MedicineSearchWatcher suggestionController;
    //endregion

    //region Public Getters/Setters
    public Country getFromCountry() {
        return fromCountry;
    }

    /**
     * Needs fromCountryBox to be bound already. The label changes only when a name exists for
     * Solveria.language; otherwise the box keeps its previous text.
     */
    public void setFromCountry(Country fromCountry) {
        this.fromCountry = fromCountry;
        CountryName countryName = LookupHelper.findCountry(
                        this.fromCountry,
                        Solveria.language);
        if (countryName != null) {
            this.fromCountryBox.setCountryText(countryName.getName());
        }
    }

    public Country getToCountry() {
        return toCountry;
    }

    /**
     * Needs toCountryBox to be bound already. The label changes only when a name exists for
     * Solveria.language.
     */
    public void setToCountry(Country toCountry) {
        this.toCountry = toCountry;
        CountryName countryName = LookupHelper.findCountry(
                        this.toCountry,
                        Solveria.language);
        if (countryName != null) {
            this.toCountryBox.setCountryText(countryName.getName());
        }
    }

    public Medicine getSelectedMedicine() {
        return selectedMedicine;
    }

    public void setSelectedMedicine(Medicine selectedMedicine) {
        this.selectedMedicine = selectedMedicine;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    protected boolean isEquivalentPage() {
        return equivalentPage;
    }

    private void setEquivalentPage(boolean equivalentPage) {
        this.equivalentPage = equivalentPage;
    }

    /**
     * Writes the keys that readIntentExtras reads back: countries named "A" and "B" become
     * FROM="A" and TO="B", plus the page flag and the medicine code. from, to and selectedMedicine
     * must be non-null, as getName and getCode are called on them.
     */
    protected <T> void startDetailActivity(Class<T> cls, Country from, Country to,
                                           boolean equivalentPage, Medicine selectedMedicine)
    {
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.putExtra("FROM", from.getName());
        intent.putExtra("TO", to.getName());
        intent.putExtra("MEDICINE_EQUIVALENT_PAGE", equivalentPage);
        intent.putExtra("MEDICINE_SELECTED", selectedMedicine.getCode());
        startActivity(intent);
    }

    /**
     * Without extras nothing is set, leaving countries, medicine and query null and the page flag
     * as onCreate set it. The countries pass through the setters, so the country boxes must
     * already be bound.
     */
    protected void readIntentExtras()
    {
        Bundle extras = getIntent().getExtras();
        MedicineDao medicineDao;
        //save extras into global fields
        if (extras != null) {
            fromCountryCode = extras.getString("FROM");
            toCountryCode = extras.getString("TO");

            selectedMedicineCode  = extras.getString("MEDICINE_SELECTED");
            medicineDao = Solveria.daoSession.getMedicineDao();

            this.setFromCountry(DataQueries.findCountryByName(fromCountryCode));
            this.setToCountry(DataQueries.findCountryByName(toCountryCode));
            this.setSelectedMedicine(medicineDao.load(selectedMedicineCode));

            // A missing flag counts as the equivalent page.
            this.setEquivalentPage(extras.getBoolean("MEDICINE_EQUIVALENT_PAGE", true));
            this.setSearchQuery(extras.getString("MEDICINE_SEARCH_QUERY"));
        }
    }
    //endregion

    //region Lifecycle methods
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_list);
        // The flag is set before readIntentExtras, so a start without extras still gives the
        // equivalent page.
        this.setEquivalentPage(true);
        //region associate view fields
        this.fromCountryBox= (CountryBox) findViewById(R.id.skyline_country_from);
        // The country boxes are bound before readIntentExtras runs, because its setters write into
        // them.
        this.toCountryBox = (CountryBox) findViewById(R.id.skyline_country_to);

        searchInput = (EditText) findViewById(R.id.search_bar_input);

        // resultList and emptyView must be bound before showErrorState, which touches both.
        this.resultList = (ExpandableListView) findViewById(android.R.id.list);
        loadingBox = (LoadingBox) findViewById(R.id.list_loading);
        matchText = (TextView) findViewById(R.id.medicine_match_text);
        emptyView = findViewById(R.id.medicine_list_empty);
        searchBox = (SearchBox) findViewById(R.id.skyline_upper_widgets_search_bar);

        // Fills the panel with the not-found texts once and then hides it; the list stays hidden
        // and the loading box visible until results are shown.
        showErrorState(ErrorCode.ERROR_NOT_FOUND);
        //hide error view
        emptyView.setVisibility(View.GONE);

        // The two links in the error panel stay wired whichever error is later shown.
        emptyView.findViewById(R.id.medicine_error_feedback).setOnClickListener(new OpenSettingsFirstTabListener(this));
        emptyView.findViewById(R.id.medicine_error_problem).setOnClickListener(new OpenSettingsSecondTabListener(this));

        resultList.setVisibility(View.GONE);
        loadingBox.setTextColor(getResources().getColor(R.color.loading_text_color));
        loadingBox.setVisibility(View.VISIBLE);

        this.preferences = new PreferencesStore(this);
        // endregion
        this.readIntentExtras();

        //hides the keyboard startup EditText
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        ViewStyler.applyStyle((ViewGroup) findViewById(android.R.id.content).getRootView(), ViewStyler.DEFAULT_STYLE);

        // region setup searchBox menu
        MainMenuEventHandler menuEventHandler = new MainMenuEventHandler(this);
        menuEventHandler.setupSwipeButton(R.id.status_bar_menu_button);

        MainMenu menu = (MainMenu) findViewById(R.id.main_menu);
        menu.setDestinationLayout(this.findViewById(R.id.medicine_list_skyline));
        menu.setOnButtonClickedListener(menuEventHandler);

        // endregion

        //region SolveriaAnalytics
		tracker = EasyTracker.getInstance(this);
		//SolveRia Analytics in onStop()
		tracker.activityStart(this);
		//endregion

        //init searchbox stuff
        this.results = new ArrayList<MedicineMatch>();
        // results is created before the controllers and the load task, so the callbacks always
        // find a list to clear.
        this.fromController = new MedicineSearchController(this, Solveria.language,
                this.getFromCountry(),
                this.getToCountry());
        this.toController = new MedicineSearchController(this, Solveria.language,
                this.getFromCountry(),
                this.getToCountry());

        // matches starts empty; backingAdapter is given to both the watcher and the text view, so
        // both work on the same adapter.
        ArrayList<String> matches = new ArrayList<String>();

        StringDropdownAdapter backingAdapter =
                new StringDropdownAdapter( getBaseContext(),
                                        R.layout.country_dropdown_element,
                                        android.R.id.text1,
                                        matches);
        this.suggestionController = new MedicineSearchWatcher(this, backingAdapter, this.getFromCountry(), this.getToCountry());

        // The intent's query becomes the hint, not the text; it is null when no
        // MEDICINE_SEARCH_QUERY extra came in.
        searchBox.setHintText(this.getSearchQuery());
        searchBox.getTextView().addTextChangedListener(suggestionController);
        searchBox.getTextView().setOnEditorActionListener(this);
        searchBox.getTextView().setAdapter(backingAdapter);

        //if this is the equivalent list, do the equivalent medicine ui changes
        if(!this.isEquivalentPage())
        {
            // On the detail page the destination country is highlighted and the search box is
            // hidden while keeping its layout space.
            this.toCountryBox.setHighlight(true);
            this.fromCountryBox.setHighlight(false);
            this.searchBox.setVisibility(View.INVISIBLE);
        }
        // Loading starts last, once the controllers and adapters exist.
        this.loadMedicines();
    }
    /**
     * Shared result list: the search callbacks clear and refill it, and showResults wraps it in a
     * new adapter.
     */
    private ArrayList<MedicineMatch> results;
    private void loadMedicines()
    {
        // A new task on each call, since an AsyncTask instance runs only once; repeated searches
        // from onSearchIconClick rely on this.
        new MedicineDataLoadTask(this).execute();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide is set after super, mirroring the entry animation chosen in onCreate.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Any code other than the three error codes, such as ERROR_NO_ERROR, hides the panel and shows
     * the list.
     */
    private void showErrorState(ErrorCode errorcode)
    {
        TextView emptyHeader = (TextView) emptyView.findViewById(R.id.medicine_error_title);
        TextView emptyContent = (TextView) emptyView.findViewById(R.id.medicine_error_content);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.medicine_error_icon);
        switch (errorcode)
        {
            case ERROR_NO_MATCH:
                emptyIcon.setImageResource(R.drawable.icon_match);
                emptyHeader.setText(getString(R.string.no_match_found));
                emptyContent.setText(getString(R.string.no_match_found_description));
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                break;
            case ERROR_NOT_FOUND:
                emptyIcon.setImageResource(R.drawable.icon_alert);
                emptyHeader.setText(getString(R.string.no_result));
                emptyContent.setText(getString(R.string.no_result_description));
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                break;
            case ERROR_PRESCRIPTION_NEEDED:
                emptyIcon.setImageResource(R.drawable.icon_prescription);
                emptyHeader.setText(getString(R.string.prescription_required));
                emptyContent.setText(getString(R.string.prescription_required_description));
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                break;
            default:
                emptyView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    final void showResults()
    {
        // With results null nothing changes and the loading box stays visible.
        if(results != null)
        {
            resultAdapter = new MedicineListAdapter(this, results, resultList);
            resultList.setAdapter(resultAdapter);
            // Null removes the default expand indicator.
            resultList.setGroupIndicator(null);

            resultList.setOnGroupExpandListener(this);
            resultList.setOnGroupClickListener(this);
            ViewStyler.applyStyle((ViewGroup) findViewById(android.R.id.content).getRootView(), ViewStyler.DEFAULT_STYLE);

            loadingBox.setVisibility(View.GONE);

            // Only the equivalent page copies the query into the input.
            if(isEquivalentPage()) {
                searchInput.setText(searchQuery);
            }
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	public void onStop() {
		super.onStop();
		
		//SolveRia Analytics
		if(tracker != null)
		{
			tracker.activityStop(this);
		}
	}
    //endregion

    //region Event listeners
    @Override
    protected void onListItemClick(ListView listView, View view, int pos, long id)
    {
        super.onListItemClick(listView, view, pos, id);
        // The row at pos is cast to MedicineMatch; on the equivalent page this opens the detail
        // copy like a group click, but without recording history.
        selectedMedicine = ((MedicineMatch) resultList
                .getItemAtPosition(pos))
                .medicine;
        if(isEquivalentPage())
        {
            startDetailActivity(MedicineListView.class, fromCountry, toCountry, false, selectedMedicine);
        }

    }

    public void onSearchIconClick(View view) {
        setSearchQuery(searchBox.getInputText());
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        loadMedicines();
    }
    //endregion

    //region Expandable listview
    @Override

    public void onGroupExpand(int groupPosition) {
        // keep only the expanded group open
        int len = resultAdapter.getGroupCount();
        // Collapses every other group: with four groups and group 2 expanded, groups 0, 1 and 3
        // are collapsed.
        for (int i = 0; i < len; i++)
        {
            if(i != groupPosition) {
                resultList.collapseGroup(i);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        boolean returnValue = false;
            // The group is read from resultAdapter, so showResults must have run first.
            MedicineMatch groupMedicine = (MedicineMatch) resultAdapter.getGroup(groupPosition);
        // A group whose medicine carries this sentinel name is the list's end element; it opens
        // SettingsView with FRAGMENT_TO_START 1 instead of selecting a medicine.
        if (groupMedicine.medicine.getName().equals("PLACEHOLDER_PLACEHOLDER_YOLO_END_LIST_ELEMENT")) {
            //open settings view
            Intent intent = new Intent(this, SettingsView.class);
            intent.putExtra("FRAGMENT_TO_START", 1);
            startActivity(intent);
            returnValue = true;
        } else {

            //find and set selected medicine
            setSelectedMedicine(groupMedicine.medicine);
            // Every other group click, on either page, stores the query in the preference history
            // and one row in the history provider.
            preferences.addSearchHistory(getSearchQuery());

            ContentValues values = new ContentValues();
            values.put("medicine", getSelectedMedicine().getCode());
            values.put("country_from", getFromCountry().getCode());
            values.put("country_to", getToCountry().getCode());
            // created holds milliseconds since the epoch.
            values.put("created", new Date().getTime());

            getContentResolver().insert(HistoryContract.CONTENT_URI, values);
            // Returning true consumes the click so the group does not expand; on the detail page
            // false lets the list expand it.
            if (isEquivalentPage()) {
                startDetailActivity(MedicineListView.class, fromCountry, toCountry, false, selectedMedicine);
                returnValue = true;
            }
        }
        return returnValue;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action runs the search; other actions return false and keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchIconClick(v);
            handled = true;
        }
        return handled;
    }
    //endregion

    //region Button listeners

    public void onAddFavorite(View view)
    {
        // The selection matches the medicine column alone, with the code as the LIKE pattern, so
        // the country pair plays no part in the delete.
        final String DELETE = "medicine LIKE ?";
        final String[] DELETE_ARGS = {
                getSelectedMedicine().getCode()};

        //insert the favorite only if this medicine's favorite was not just deleted
        int rowsDeleted = getContentResolver().delete(
                FavoriteContract.CONTENT_URI,
                DELETE,
                DELETE_ARGS);

        // Zero deleted rows means no favourite existed, so one row with the medicine and both
        // country codes is added; a first call adds the favourite and a second removes it.
        if(rowsDeleted == 0) {
            ContentValues values = new ContentValues();
            values.put("medicine", getSelectedMedicine().getCode());
            values.put("country_from", getFromCountry().getCode());
            values.put("country_to", getToCountry().getCode());
            getContentResolver().insert(FavoriteContract.CONTENT_URI, values);
        }
    }

    /**
     * Left empty; medicine lists arrive through onMedicineResults and onGroupedMedicines.
     */
    @Override
    public void onResults(List<Medicine> medicine, List<ActiveIngredientName> ingredients, List<Brand> brands) {
    }

    /**
     * Statuses other than the three named ones, MATCH_OK included, show the list.
     */
    void mapSearchStatus(SearchStatus result)
    {
        switch (result)
        {
            case MATCH_NOT_FOUND:
                showErrorState(ErrorCode.ERROR_NO_MATCH);
                break;
            case SEARCH_NOT_FOUND:
                showErrorState(ErrorCode.ERROR_NOT_FOUND);
                break;
            case MATCH_PRESCRIPTION_REQUIRED:
                showErrorState(ErrorCode.ERROR_PRESCRIPTION_NEEDED);

                break;
            default:
                showErrorState(ErrorCode.ERROR_NO_ERROR);
                break;
        }
    }
    //endregion

    //region Search async callbacks
    SearchStatus matchStatus = SearchStatus.MATCH_OK;

    /**
     * Replaces results with the given medicines, all scored 0, and keeps the status; redrawing and
     * status mapping are left to showResults and mapSearchStatus.
     */
    @Override
    public void onMedicineResults(List<Medicine> result, SearchStatus status)
    {
        this.results.clear();
        MedicineMatch.addAllWithScore(result, this.results, 0);

        this.matchStatus = status;
    }

    @Override
    public void onGroupedMedicines(LinkedHashMap<Integer, List<Medicine>> list, SearchStatus status)
    {
        this.results.clear();
        // Each key is the score for its medicines, and keys come in the map's insertion order:
        // {3:[a,b], 1:[c]} adds a and b with score 3, then c with score 1.
        for(int key : list.keySet())
        {
            MedicineMatch.addAllWithScore(list.get(key), this.results, key);
        }

        this.matchStatus = status;
    }

    //endregion
}

/*
 * Runs the shop search screen, which offers a quick keyword field, an area spinner with a category
 * button, three fixed hot-search buttons and speech input. Each search path packs keyword, area,
 * type and a mode number into a Bundle and starts SearchResult. onCreate binds views and listeners
 * in order. onResume opens the database helper and restores the spinner position and detailed
 * keyword from the MS application object, and onPause closes the helper and saves both values
 * back. A bottom tab bar swaps to sibling screens and finishes this one, the back key asks before
 * ending the process, and an options menu opens an about page or a network-gated data update.
 */
package com.ixsarix.macaushop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.ixsarix.shopdb.ShopDBHlp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its views and the database helper as fields; the helper is non-null only between onResume
 * and onPause.
 */
public class Search extends Activity
{
    /**
     * Item ids for the options menu, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    public static final int About_ID = 1;
    public static final int Update_ID = 2;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //google analytic set up
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.getTracker("UA-00000000-0");
        
        // The layout must be set before menubutton and findview call findViewById, and those must
        // run before SearchDetail's text is set and before Clickfunction attaches listeners, or
        // the fields would still be null.
        setContentView(R.layout.activity_search);
        menubutton();   //注册底部选单按钮
        
        findview();
        //将intent传递过来的资讯取出
        Bundle bundle = this.getIntent().getExtras();
        // With extras, the category button shows the caller's "name" string, which SearchNow later
        // sends as the type; without extras it shows the search_detail resource text.
        if(bundle!= null)  //有传入分类名称
        {
                name = bundle.getString("name");   //检索 不到就是null
                SearchDetail.setText(name);
        }
        else    // 从正常来
        {
                String food = getResources().getString(R.string.search_detail);
                SearchDetail.setText(food);
        }
        //设定各种click 监听器
        Clickfunction();
    }
    
    /**
     * Attaches the click listeners; the search paths differ mainly in which field supplies the
     * keyword and in the mode value: 0 for quick, hot and voice searches, 1 for the category
     * search.
     */
    private void Clickfunction()
    {
        /**
         * 关键字输入框按下
         */
        keyword.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        //跳到Quicksearch
                        Intent intent = new Intent();
                        // Tapping the quick field opens Quicksearch instead of taking input on
                        // this screen.
                        intent.setClass(Search.this, Quicksearch.class);
                        startActivity(intent);
                }
           
           
        }
        );
        
        /**
         * 快速搜索按钮按下
         */
        QuickSearch.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        //跳到SearchResult
                        Intent  intent = new Intent();
                        intent.setClass(Search.this, SearchResult.class);
                        Bundle b = new Bundle();
                        // Keyword comes from the quick field, area is the spinner's current label
                        // and type is the category button's current text.
                        b.putString("keyword", keyword.getText().toString());
                        b.putString("area", spinner.getSelectedItem().toString());
                        b.putString("type", SearchDetail.getText().toString());
                        b.putInt("mode", 0);
                        intent.putExtras(b);
                        startActivity(intent);
                }
           
           
        }
        );
        
        /**
         * 进入详细搜索按钮按下
         */
        SearchDetail.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        Intent intent = new Intent();
                        // Hands the spinner position and the quick-field text to search_detail so
                        // it starts from the same area and keyword.
                        intent.setClass(Search.this, search_detail.class);
                        Bundle b = new Bundle();
                        b.putInt("pos", spinner.getSelectedItemPosition());
                        b.putString("key", keyword.getText().toString());
                        intent.putExtras(b);
                        startActivity(intent);
                }
           
           
        }
        );
        
        /**
         * 立即检索 按钮按下
         */
        SearchNow.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        //SearchResult
                        if(SearchDetail.getText().toString().equals("請選擇分類"))
                        {
                                Toast.makeText(getApplicationContext(), "請選擇分類", 1500).show();
                        }
                        else
                        {
	                        Intent  intent = new Intent();
	                        intent.setClass(Search.this, SearchResult.class);
	                        Bundle b = new Bundle();
	                        b.putString("keyword", keyword2.getText().toString());
	                        b.putString("area", spinner.getSelectedItem().toString());
	                        b.putString("type", SearchDetail.getText().toString());
	                        b.putInt("mode", 1);
	                        intent.putExtras(b);
	                        startActivity(intent);
                        }
                }
           
           
        }
        );
        
        /**
         * 热门搜寻 按钮按下
         */
        hotsearch.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        //SearchResult
                        Intent  intent = new Intent();
                        intent.setClass(Search.this, SearchResult.class);
                        Bundle b = new Bundle();
                        // Hot searches put only a fixed keyword and mode 0 in the Bundle, with no
                        // area or type key.
                        b.putString("keyword", "\u91ab\u7642");
                        b.putInt("mode", 0);
                        intent.putExtras(b);
                        startActivity(intent);
                }
           
           
        }
        );
        // Same as the first hot-search button, with a different fixed keyword.
        hotsearch2.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        //SearchResult
                        Intent  intent = new Intent();
                        intent.setClass(Search.this, SearchResult.class);
                        Bundle b = new Bundle();
                        b.putString("keyword", "\u65E5\u672c\u6599\u7406");
                        b.putInt("mode", 0);
                        intent.putExtras(b);
                        startActivity(intent);
                }
           
           
        }
        );
        // Same pattern again, with a third fixed keyword.
        hotsearch3.setOnClickListener(new Button.OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        //SearchResult
                        Intent  intent = new Intent();
                        intent.setClass(Search.this, SearchResult.class);
                        Bundle b = new Bundle();
                        b.putString("keyword", "\u91D1\u884C");
                        b.putInt("mode", 0);
                        intent.putExtras(b);
                        startActivity(intent);
                }
           
           
        }
        );
        
        voicebtn.setOnClickListener(new Button.OnClickListener()
        {

                @Override
                public void onClick(View v)
                {
                        // Asks the package manager whether any installed activity handles the
                        // speech-recognition intent.
                        PackageManager pm = getPackageManager();
                        List<ResolveInfo> act = pm.queryIntentActivities(
                        new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
                        0);

                        // With no recognizer or below Android 2.2 the button is disabled, so later
                        // taps do nothing; otherwise the recognizer is launched. On an older
                        // version the button is disabled and the check below also shows a toast.
                        if (act.size() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) // Android2.2
                        {
                            voicebtn.setEnabled(false);
                        }else{
                                startVoiceRecognitionActivity();
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
                        {
                            Toast toast = Toast.makeText(getApplicationContext(), "此Android版本不支援語音搜尋", 1500);
                            toast.show();
                        }
                }
        	
        }
        );

        
    }
    
    /**
     * Binds the search widgets and fills the area spinner from the places string-array; must run
     * before any listener or onResume touches these fields.
     */
    private void findview()
    {
        QuickSearch = (ImageButton)findViewById(R.id.quick_search);
        SearchDetail = (Button)findViewById(R.id.searchdetail);
        SearchNow = (Button)findViewById(R.id.searchnow);
        keyword = (EditText)findViewById(R.id.editText2);
        keyword2 = (EditText)findViewById(R.id.keyword2);
        hotsearch = (Button)findViewById(R.id.button3);
        hotsearch2 = (Button)findViewById(R.id.button1);
        hotsearch3 = (Button)findViewById(R.id.button2);
        voicebtn = (ImageButton)findViewById(R.id.voicebtn);
        button = (TextView)findViewById(R.id.textView1);
        
        
        ArrayAdapter<CharSequence> sub = ArrayAdapter.createFromResource(this,
                    R.array.places, android.R.layout.simple_spinner_item); // 宣告一个Adapter放入strings.xml建立的String-array
        sub.setDropDownViewResource(R.layout.spinnerlayout); // 宣告要显示的样式(在res/layout/spinnerlayout.xml已宣告好)
        spinner = (Spinner) findViewById(R.id.place_title); // 宣告变数，对应xml档中的位置
        spinner.setAdapter(sub); // 最后再显示出值
    }
    
    
    /**
     * Sets up the bottom tab bar; the search tab is drawn with its selected drawable and gets no
     * listener, since it is the current screen.
     */
    private void menubutton()
    {
        index2 = (ImageButton)findViewById(R.id.index);
        classes = (ImageButton)findViewById(R.id.classes);
        love = (ImageButton)findViewById(R.id.love);
        search = (ImageButton)findViewById(R.id.search);
        setting=(ImageButton)findViewById(R.id.setting);

        index2.setClickable(true);
        love.setClickable(true);
        search.setClickable(true);
        classes.setClickable(true);
        setting.setClickable(true);

        search.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_search_select));
        
        
        //首頁按鈕監聽
        index2.setOnTouchListener(new Button.OnTouchListener()
         {
                // On finger lift the tab shows its own drawable, the target screen starts and this
                // activity finishes; returning false lets the touch continue to the view's normal
                // handling.
                public boolean onTouch(View v,MotionEvent event) {
                        //intent 宣告區
                        Intent intent=new Intent();
                        if(event.getAction()==MotionEvent.ACTION_UP){
                                ((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_home));
                                intent.setClass(Search.this, TestUIActivity.class);
                                startActivity(intent);
                                Search.this.finish();
                        }
                        return false;
                }
         });
        
        // Same pattern as the home tab, opening Homepage2.
        classes.setOnTouchListener(new Button.OnTouchListener()
        {
                public boolean onTouch(View v,MotionEvent event) {
                        //intent 宣告區
                        Intent intent=new Intent();
                        if(event.getAction()==MotionEvent.ACTION_UP){
                                ((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_channel));
                                intent.setClass(Search.this, Homepage2.class);
                                startActivity(intent);
                                Search.this.finish();
                        }
                        return false;
                }
         });
        
        // Same pattern, opening MyFavorite.
        love.setOnTouchListener(new Button.OnTouchListener()
        {
                public boolean onTouch(View v,MotionEvent event) {
                        //intent 宣告區
                        Intent intent=new Intent();
                        if(event.getAction()==MotionEvent.ACTION_UP){
                                ((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_fav));
                                intent.setClass(Search.this, MyFavorite.class);
                                startActivity(intent);
                                Search.this.finish();
                        }
                        return false;
                }
             }
                     );
        

        setting=(ImageButton)findViewById(R.id.setting);
        // Same pattern, opening Setting.
        setting.setOnTouchListener(new Button.OnTouchListener()
        {
                public boolean onTouch(View v,MotionEvent event) {
                        //intent 宣告區
                        Intent intent=new Intent();
                        if(event.getAction()==MotionEvent.ACTION_UP){
                                ((ImageButton)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_set));
                                intent.setClass(Search.this, Setting.class);
                                startActivity(intent);
                                Search.this.finish();
                        }
                        return false;
                }
             }
                     );
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
            // Only the first back-key event, with repeat count 0, opens the exit dialog; any
            // suggestion popup already created is dismissed first.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
            {
                    if(popupWindow != null)
                    {
                        popupWindow.dismiss();
                    }
                    AlertDialog.Builder Ad = new AlertDialog.Builder(this);
                    Ad.setMessage("確定要退出 MacauShops 嗎?");
                    Ad.setTitle("提示");
                    Ad.setPositiveButton("確認", new DialogInterface.OnClickListener()
                    {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                        dialog.dismiss();
                                        // Confirm moves the task to the background and then ends
                                        // the app's whole process, not only this activity.
                                        moveTaskToBack(true);
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(0);
                                }
                        });
                               
                    Ad.setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                        // Cancel only closes the dialog and leaves the screen as
                                        // it was.
                                        dialog.dismiss();
                                }
                        });
                    Ad.create().show();
                    return false;
              }
              return false;
       }
    
    /**
     * Request code that lets onActivityResult tell the recognizer's reply apart from other
     * results.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    private void startVoiceRecognitionActivity()
    {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Uses the free-form language model with a spoken-example prompt; the reply arrives in
            // onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "語音搜尋(例如說:威尼斯,茶餐廳...)");
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
            // Only a successful reply to the speech request is used; the first string in the
            // EXTRA_RESULTS list becomes the keyword passed to jumppage.
            if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK)
            {
                    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    jumppage(matches.get(0));
            }
            super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Builds the same Bundle as the quick-search button, but with the spoken text as keyword and
     * mode 0.
     */
    private void jumppage(String voiceword)
    {
            Intent  intent = new Intent();
            intent.setClass(Search.this, SearchResult.class);
            Bundle b = new Bundle();
            b.putString("keyword", voiceword);
            b.putString("area", spinner.getSelectedItem().toString());
            b.putString("type", SearchDetail.getText().toString());
            b.putInt("mode", 0);
            intent.putExtras(b);
            startActivity(intent);
    }

    /**
     * Shows a suggestion list over the screen. Rows come from dbHlp.QucikSearch on the current
     * quick-field text, so the call needs dbHlp open, between onResume and onPause. An empty
     * result leaves the list without an adapter. The popup takes the field's width and a fixed
     * height of 400 pixels, is not focusable so input stays with the window beneath, and is placed
     * at (x, y) with top-left gravity on the window holding R.id.main.
     */
    public void showPopupWindow(int x, int y)
    {
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog,null);
        listView = (ListView)layout.findViewById(R.id.lv_dialog);
        popupWindow = new PopupWindow(this);
        shop = dbHlp.QucikSearch(keyword.getText().toString());
        if(shop.size() != 0)
        {
            adapter = new TipdataAdapter(this, shop);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(keyword.getWidth());
        popupWindow.setHeight(400);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setContentView(layout);
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.LEFT | Gravity.TOP,x, y);
    }
    
    /**
     * Returns true only when an active network exists and reports both connected and available; a
     * null NetworkInfo, meaning no active network, gives false.
     */
    private boolean checknetwork()
    {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = connManager.getActiveNetworkInfo();
            if(ni != null && ni.isConnected())  //目前网络已连接
            {
                    if(ni.isAvailable() == false)
                            return false;
                    else
                            return true;
            }
            else
            {
                    return false;
            }
    }
    
    @Override
    public void onResume() 
    {      
            super.onResume(); 
            
            // Recreates the database helper that onPause closed; the null check avoids making a
            // second one.
            if(dbHlp == null)
            {
                  	dbHlp = new ShopDBHlp(this);
            }
            // Restores the area position and detailed keyword that onPause saved in the MS
            // application object, so they survive this screen being finished and recreated through
            // the tab bar.
            MS globalVariable = (MS)getApplicationContext();
            spinner.setSelection(globalVariable.postion);
            keyword2.setText(globalVariable.keyword);
    }

    @Override
    public void onPause()
    {
            super.onPause();
            
            // Closes and drops the helper while the screen is not in front; onResume builds a new
            // one.
            if(dbHlp != null)
            {
            	dbHlp.close();
            	dbHlp = null;
            }
            // Saves the area position and detailed keyword for the next instance to restore.
            MS globalVariable = (MS)getApplicationContext();
            globalVariable.postion = spinner.getSelectedItemPosition();
            globalVariable.keyword = keyword2.getText().toString();
    }

    private Button SearchDetail;
    private Button SearchNow;
    private Spinner spinner;
    private EditText keyword;
    private EditText keyword2;
    private ImageButton QuickSearch;
    private Button hotsearch;
    private Button hotsearch2;
    private Button hotsearch3;
    private ImageButton voicebtn;
    /**
     * Category name from the launching intent's extras.
     */
    private String name;
    private Handler handler = new Handler();
    /**
     * Derives a popup position from the quick field's bounds and calls showPopupWindow; the field
     * must be laid out first, since before layout its top and bottom are both 0, which would place
     * the popup at x 30, y 0.
     */
    private Runnable show = new Runnable() 
    {
         @Override
         public void run()
         {
                 		// For top 100 and bottom 150, the popup opens at x 130, y 450.
                 		int y = keyword.getBottom()*3;
                 		int x = keyword.getTop()+30;
                         showPopupWindow(x, y);
         }
    };
    /**
     * Rows returned by the quick-search query, each a String array, shown through TipdataAdapter.
     */
    private ArrayList<String[]> shop;
    private TipdataAdapter adapter;
    private ListView listView;
    private LinearLayout layout;
    /**
     * Kept so the back-key handler can dismiss the suggestion popup; null until showPopupWindow
     * first runs.
     */
    private PopupWindow popupWindow;

    private ImageButton index2;
    private ImageButton classes;
    private ImageButton love;
    private ImageButton search;
    private ImageButton setting;
    private TextView button;
    private static final String TAG = "Testing";
    
    /**
     * Open only between onResume and onPause.
     */
    private ShopDBHlp dbHlp = null;
    
    /**
     * Set in onCreate, which runs before onStart, so onStart can send the screen view.
     */
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
            Log.v(TAG, "onCreateOptionsMenu");
            boolean result = super.onCreateOptionsMenu(menu);
            
            // Both items sit in group 0; order values 0 and 1 put About before Update.
            menu.add(0, About_ID, 0, "關於我們").setIcon(R.drawable.aboutus);
            menu.add(0, Update_ID, 1, "資料更新").setIcon(R.drawable.update);
            return result;
    }
    // Menu項目被選擇時會呼叫此函式
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
    {
            boolean handled = true;
            Intent intent = new Intent();  
            Log.v(TAG, "onOptionsItemSelected");
            // 依據itemId來判斷使用者點了哪個Item
            switch (item.getItemId()) {
            case Update_ID:
                    // Update opens Downloadpage and finishes this screen only when checknetwork
                    // passes; otherwise a toast asks the user to turn on the network and the
                    // screen stays.
                    if(checknetwork() == true)
                    {
                            intent.setClass(this, Downloadpage.class); 
                            startActivity(intent); 
                            finish();
                    }
                    else
                    {
                            Toast.makeText(getApplicationContext(), "請先開啟網路功能", 1500).show();
                    }
                    break;
            case About_ID:
                    intent.setClass(this, AboutUs.class); 
                    startActivity(intent); 
                    break;
            default:
                    // Unknown ids go to the superclass, whose result is returned instead of true.
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
            return handled;
    }
    // 每次顯示Menu前會呼叫此函式，常用來依據一些參數決定是否顯示某些Menu項目
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
        // Only logs and defers to the superclass, so the two items are shown unchanged.
        Log.v(TAG, "onPrepareOptionsMenu");
        return super.onPrepareOptionsMenu(menu);
    }
    //----------------------------Google Analytics------------------------------------------
    @Override
	public void onStart()
    {
      super.onStart();
      // Reports a view of "/Search" each time the screen becomes visible, including on return from
      // another screen.
      mGaTracker.sendView("/Search");
    }
}

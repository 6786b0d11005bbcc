/*
 * Builds a home screen from a quote fetched over HTTP, a goal text kept in the "mb" preferences, a
 * user-edited list of saved sites kept as JSON under key "wz", and two sites picked at random from
 * a remote JSON list. initView must run first, because it assigns rootView, the preferences and
 * websiteList, which every later handler reads. The saved list lives in the websites field. Each
 * add or delete writes the list to preferences, parses it back into a new list and attaches a
 * fresh WebsiteAdapter, so the saved-site adapter holds the same list object as the field.
 * WebsiteAdapter also renders the random picks, but it offers deletion only when its list is that
 * same object.
 */
package app.home;

import androidx.appcompat.app.AlertDialog;
import androidx.transition.TransitionManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import app.home.main.LazyFragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtevex.aimanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

public class HomeFragment extends LazyFragment {
	
	
	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}
	
	/**
	 * Scene root for delayed transitions; it is set in initView and used by every text or list
	 * update that animates.
	 */
	private ViewGroup rootView;
	/**
	 * Replaced by a new animator on each refresh click, so only the most recent one is referenced.
	 */
	private ObjectAnimator rotateAnimator;
	/**
	 * Preferences file "mb", which holds the goal text under key "mb"; it stays null until
	 * initView runs.
	 */
	private SharedPreferences goalPrefs;
	/**
	 * Preferences file "wz", which holds the saved-site list as a JSON array under key "wz".
	 */
	private SharedPreferences websitePrefs;
	private SharedPreferences ysPrefs;
	
	public void hasSelection() {
		
	}
	
	
	
	
	// 加载一言
	private void loadQuote(AppCompatTextView quoteText){
		// The address can be replaced through the home.quote.url system property. The callback
		// writes its first argument, the response text, straight into the view and never reads the
		// error argument.
		HttpRequest.build(requireContext(), System.getProperty("home.quote.url", "https://v1.hitokoto.cn/?encode=text"))
				.addHeaders("Charset", "UTF-8")
				.setResponseListener(new ResponseListener() {
					@Override
					public void onResponse(String url, Exception error) {
				// Animates the quote view's size change while the new text is laid out.
				TransitionManager.beginDelayedTransition(rootView, new AutoTransition());
				quoteText.setText(url);
					}
				})
                .doGet();
	}
	
	/**
	 * Saved sites, each a map with "name" and "url" strings; the whole list is replaced after
	 * every add or delete rather than only mutated.
	 */
	private ArrayList<HashMap<String, Object>> websites = new ArrayList<>();
	private RecyclerView websiteList;
	// 增加目标弹窗
	private void showGoalDialog(AppCompatTextView goalText, View view) {
		// Dialog with one text field; the confirm button passes the field to saveGoal, which
		// validates the input and closes the dialog.
		AlertDialog d = new MaterialAlertDialogBuilder(requireContext()).create();
		d.setTitle("设定目标");
		d.setMessage("为自己设定一个小目标吧");
		View v = View.inflate(requireContext(), R.layout.dialog_edit, null);
		d.setView(v);
		
		MaterialButton b1 = (MaterialButton) v.findViewById(R.id.button1);
		MaterialButton b2 = (MaterialButton) v.findViewById(R.id.button2);
		TextInputLayout t1 = v.findViewById(R.id.textInputLayout);
		TextInputEditText et1 = v.findViewById(R.id.textInputEditText);
		t1.setHint("请输入内容");
		et1.setInputType(InputType.TYPE_CLASS_TEXT);
		
		// Clearing the error before each edit removes the empty-input message that saveGoal sets,
		// as soon as the user types.
		et1.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				t1.setErrorEnabled(false);
			}
			
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		b1.setText(R.string.取消);
		b1.setBackgroundColor(requireContext().getResources().getColor(R.color.itemBackColor));
		b2.setText(R.string.确定);
		b2.setBackgroundColor(requireContext().getResources().getColor(R.color.zts));
		
		b1.setOnClickListener(v2 -> d.dismiss());
		b2.setOnClickListener(v2 -> saveGoal(et1, t1, d, goalText, v2));
		d.show();
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		// The division runs first, so a 1080 px wide screen gives 108 * 9 = 972 px, and a 1085 px
		// screen also gives 972 because the remainder is dropped.
		params.width = (requireContext().getResources().getDisplayMetrics().widthPixels / 10) * 9; // 设置宽度为屏幕的90%
		d.getWindow().setAttributes(params);
	}
	
	// 刷新一言
	private void refreshQuote(AppCompatImageView refreshButton, AppCompatTextView quoteText, View view){
				// A new 0 to 360 degree animator is made per click, and the quote request starts
				// alongside it, so the spin does not wait for the response.
				rotateAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0f, 360f);
				rotateAnimator.setDuration(400); // 动画时长为400ms
				rotateAnimator.start();
				loadQuote(quoteText);
	}
	
	// 添加网址弹窗
	private void addWebsite(TextInputEditText et1, TextInputLayout t1, TextInputEditText et2, TextInputLayout t2,
							AlertDialog d, View view) {
		// The name is checked before the address, so each click shows an error on the first empty
		// field only.
		if (TextUtils.isEmpty(et1.getText())) {
			t1.setError("请输入内容");
			t1.setErrorEnabled(true);
		} else if (TextUtils.isEmpty(et2.getText())) {
			t2.setError("请输入网址");
			t2.setErrorEnabled(true);
		} else {
			d.dismiss();
			
			HashMap<String, Object> itemMap = new HashMap<>();
			itemMap.put("name", String.valueOf(et1.getText()));
			itemMap.put("url", String.valueOf(et2.getText()));
			// Appends at the end; passing websites.size() as the index does the same as a plain
			// add.
			websites.add(websites.size(), itemMap);
			
			// apply() updates the in-memory preferences at once, so the read just below sees this
			// JSON and its default array goes unused.
			websitePrefs.edit().putString("wz", new Gson().toJson(websites)).apply();
			
			try {
				// Parsing the stored JSON yields a new list, so the field no longer refers to the
				// list the current adapter holds. The adapter set below restores that identity,
				// which the long-press check in WebsiteAdapter relies on. A parse error is
				// swallowed and leaves the field and the adapter unchanged.
				websites = new Gson().fromJson(websitePrefs.getString("wz", "[{\"name\": \"百度一下\",\"url\": \"https://m.baidu.com/\"}]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				if (websites.size() != 0) {
					  // 列表更新的过渡效果
                    TransitionManager.beginDelayedTransition(rootView, new AutoTransition());
					websiteList.setAdapter(new WebsiteAdapter(websites));
				}
			} catch (Exception ignored) {
			}
		}
	}
	
	// 保存目标变化
	private void saveGoal(TextInputEditText et1, TextInputLayout t1, AlertDialog d,
						  AppCompatTextView goalText, View view) {
		// Empty input keeps the dialog open with an error. Otherwise the text is stored, then read
		// back for display, so the shown goal matches what the preferences hold.
		if (TextUtils.isEmpty(et1.getText())) {
			t1.setError("请输入内容");
			t1.setErrorEnabled(true);
		} else {
			d.dismiss();
			goalPrefs.edit().putString("mb", String.valueOf(et1.getText())).apply();
			goalText.setText(goalPrefs.getString("mb", "你还没有设置目标哦"));
		}
	}
	
	/**
	 * Follows the goal dialog's pattern with a second field for the address; each field's watcher
	 * clears only its own error, and the confirm button routes both fields to addWebsite.
	 */
	private void showAddWebsiteDialog(View view){
		AlertDialog d = new MaterialAlertDialogBuilder(requireContext()).create();
		d.setTitle("添加收藏");
		d.setMessage("收藏您经常用到的网址");
		View v = View.inflate(requireContext(), R.layout.dialog_edit2, null);
		d.setView(v);
		
		MaterialButton b1 = (MaterialButton) v.findViewById(R.id.button1);
		MaterialButton b2 = (MaterialButton) v.findViewById(R.id.button2);
		TextInputLayout t1 = v.findViewById(R.id.textInputLayout);
		TextInputEditText et1 = v.findViewById(R.id.textInputEditText);
		TextInputLayout t2 = v.findViewById(R.id.textInputLayout2);
		TextInputEditText et2 = v.findViewById(R.id.textInputEditText2);
		t1.setHint("请输入名称");
		et1.setInputType(InputType.TYPE_CLASS_TEXT);
		
		et1.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				t1.setErrorEnabled(false);
			}
			
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		t2.setHint("请输入网址");
		et2.setInputType(InputType.TYPE_CLASS_TEXT);
		
		et2.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				t2.setErrorEnabled(false);
			}
			
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		b1.setText(R.string.取消);
		b1.setBackgroundColor(requireContext().getResources().getColor(R.color.itemBackColor));
		b2.setText(R.string.确定);
		b2.setBackgroundColor(requireContext().getResources().getColor(R.color.zts));
		
		b1.setOnClickListener(v2 -> d.dismiss());
		b2.setOnClickListener(v2 -> addWebsite(et1, t1, et2, t2, d, v2));
		d.show();
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		params.width = (requireContext().getResources().getDisplayMetrics().widthPixels / 10) * 9; // 设置宽度为屏幕的90%
		d.getWindow().setAttributes(params);
	}
	
	@Override
	public int getContentViewId() {
		// Layout in which the ids looked up through obtainView in initView are expected.
		return R.layout.fragment_home11;
	}
		
	@Override
	public void initView() {
		// rootView and the preferences are assigned before anything else, because the quote
		// callback, the dialogs and the adapters read them.
		rootView = (ViewGroup) obtainView(R.id.root);
		// 初始化参数
		goalPrefs = requireContext().getSharedPreferences("mb", 0);
		websitePrefs = requireContext().getSharedPreferences("wz", 0);
		ysPrefs = requireContext().getSharedPreferences("ys", 0);
		
		// 获取一言相关内容
		AppCompatTextView quoteText = (AppCompatTextView) obtainView(R.id.yiyan);
		loadQuote(quoteText);
		AppCompatImageView refreshButton = (AppCompatImageView) obtainView(R.id.yiyan_sx);
		refreshButton.setOnClickListener(view -> refreshQuote(refreshButton, quoteText, view));
		
		
		// 获取目标相关内容
		AppCompatTextView goalText = (AppCompatTextView) obtainView(R.id.mubiao);
		// Shows the stored goal, or the placeholder when key "mb" was never written.
		goalText.setText(goalPrefs.getString("mb", "你还没有设置目标哦"));
		AppCompatImageView goalEditButton = (AppCompatImageView) obtainView(R.id.mubiao_set);
		goalEditButton.setOnClickListener(view -> showGoalDialog(goalText, view));
	
     	final MaterialCardView xbw = (MaterialCardView) obtainView(R.id.xbw);
		final LinearLayoutCompat bzdq = (LinearLayoutCompat) obtainView(R.id.bzdq);

		websiteList = (RecyclerView) obtainView(R.id.wzsc);
		try {
			// The default array is used only when key "wz" is absent, so a first launch shows one
			// default entry that is not stored until the first add or delete. A stored empty array
			// attaches no adapter, and JSON that fails to parse is ignored.
			websites = new Gson().fromJson(websitePrefs.getString("wz", "[{\"name\": \"百度一下\",\"url\": \"https://m.baidu.com/\"}]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
			if (websites.size() != 0) {
				websiteList.setAdapter(new WebsiteAdapter(websites));
			}
		} catch (Exception ignored) {
		}

		AppCompatImageView websiteNew = (AppCompatImageView) obtainView(R.id.wzsc_add);
		websiteNew.setOnClickListener(view -> showAddWebsiteDialog(view));
		
		RecyclerView yszd = (RecyclerView) obtainView(R.id.yszd);
		// Fetches a JSON object whose data.list array holds entries with name and link; the
		// address can be overridden by the home.sites.url system property.
		HttpRequest.build(requireContext(), System.getProperty("home.sites.url", "http://king.1foo.com/api/"))
				.addHeaders("Charset", "UTF-8")
				.setResponseListener(new ResponseListener(){
					
					public void onResponse(String url, Exception error) {
						try {
							HashMap<String, Object> response = new Gson().fromJson(url, new TypeToken<HashMap<String, Object>>(){}.getType());
							// Values typed as Object come back from Gson as generic maps and
							// lists, so each level is turned back into JSON and parsed again with
							// a concrete type.
							HashMap<String, Object> responseData = new Gson().fromJson(new Gson().toJson(response.get("data")), new TypeToken<HashMap<String, Object>>(){}.getType());
							ArrayList<HashMap<String, Object>> responseList = new Gson().fromJson(new Gson().toJson(responseData.get("list")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
							
							ArrayList<HashMap<String, Object>> yszdList = new ArrayList<>();
							// nextInt(n) yields 0 to n-1, for example 0 to 4 for five entries, and
							// the two picks are drawn independently. An empty list makes nextInt
							// throw, and the catch then leaves the recommendations unset.
							int firstIndex = new Random().nextInt(responseList.size()) % (responseList.size() + 1);
							int secondIndex = new Random().nextInt(responseList.size()) % (responseList.size() + 1);

							HashMap<String, Object> itemMap1 =  new HashMap<>();
							// Copies "link" into "url" so WebsiteAdapter reads the same keys as
							// for saved sites; a missing key becomes the text "null" through
							// String.valueOf.
							itemMap1.put("name", String.valueOf(responseList.get((int)(firstIndex)).get("name")));
							itemMap1.put("url", String.valueOf(responseList.get((int)(firstIndex)).get("link")));
							yszdList.add(itemMap1);

							HashMap<String, Object> itemMap2 =  new HashMap<>();
							itemMap2.put("name", String.valueOf(responseList.get((int)(secondIndex)).get("name")));
							itemMap2.put("url", String.valueOf(responseList.get((int)(secondIndex)).get("link")));
							yszdList.add(itemMap2);


								
					TransitionManager.beginDelayedTransition(rootView, new AutoTransition());
							// This list object is distinct from the websites field, so long
							// presses on these rows open no dialog.
							yszd.setAdapter(new WebsiteAdapter(yszdList));
							Objects.requireNonNull(yszd.getAdapter()).notifyDataSetChanged();
						} catch (Exception ignored) {
						}
					}
				})
                .doGet();


        MaterialCardView ys_qt = (MaterialCardView) obtainView(R.id.ys_ckgd);
		ys_qt.setOnClickListener(view -> {
		});
	}
	
	// 定义 WebsiteAdapter 类
	public class WebsiteAdapter extends RecyclerView.Adapter<WebsiteAdapter.WebsiteViewHolder> {
		// 网址列表
		public ArrayList<HashMap<String, Object>> websites;
	
		// 构造函数
		public WebsiteAdapter(ArrayList<HashMap<String, Object>> websites) {
			// Keeps the given list by reference; identity with the fragment's field decides
			// whether rows can be deleted.
			this.websites = websites;
		}
		
		// 创建视图容器
		@Override
	public WebsiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with no parent drops the item layout's own layout params, so match-parent
			// width and wrap-content height are set here explicitly.
			View itemView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_wzsc, null);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
			return new WebsiteViewHolder(itemView);
		}
		
		// 绑定视图内容
	@Override
    public void onBindViewHolder(WebsiteViewHolder holder, int position) {
			View view = holder.itemView;
			final MaterialCardView card = (MaterialCardView) view.findViewById(R.id.cardview1);
			final TextView name = (TextView) view.findViewById(R.id.name);
			final TextView url = (TextView) view.findViewById(R.id.url);
			
			// The casts require string values; a number in the stored JSON would be parsed by Gson
			// as a Double and fail here.
			name.setText((CharSequence) websites.get(position).get("name"));
			url.setText((CharSequence) websites.get(position).get("url"));
		card.setOnClickListener(v -> {
			});
			card.setOnLongClickListener(new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
					// Compares references, so only the adapter built from the fragment's current
					// saved list offers deletion; the random-pick adapter returns without a
					// dialog.
					if (websites != HomeFragment.this.websites) {
						return false;
					}
					
			AlertDialog d = new MaterialAlertDialogBuilder(requireContext())
			.setPositiveButton(R.string.删除, null).setNegativeButton(R.string.取消, null).create();
					d.setTitle("温馨提示");
					d.setMessage("您是否要删除该条网址收藏？");
					// The buttons are wired once the dialog is shown, and each click handler
					// dismisses the dialog itself.
					d.setOnShowListener(dialog -> {
						Button button1 = d.getButton(AlertDialog.BUTTON_POSITIVE);
						Button button2 = d.getButton(AlertDialog.BUTTON_NEGATIVE);
						
			button1.setOnClickListener(v2 -> {
							d.dismiss();
							
			// Removes by the position captured at bind time, then saves and reloads the list as an
			// add does, clearing the adapter when nothing is left.
			HomeFragment.this.websites.remove((int) position);
							websitePrefs.edit().putString("wz", new Gson().toJson(HomeFragment.this.websites)).apply();
							
			try {
								HomeFragment.this.websites = new Gson().fromJson(websitePrefs.getString("wz", "[{\"name\": \"百度一下\",\"url\": \"https://m.baidu.com/\"}]"), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								if (HomeFragment.this.websites.size() != 0) {
									TransitionManager.beginDelayedTransition(rootView, new AutoTransition());
							websiteList.setAdapter(new WebsiteAdapter(HomeFragment.this.websites));
								} else {
									TransitionManager.beginDelayedTransition(rootView, new AutoTransition());
							websiteList.setAdapter(null);
								}
							} catch (Exception ignored) {
							}
						});
						
			button2.setOnClickListener(v2 -> d.dismiss());
					});
					d.show();
					WindowManager.LayoutParams params = d.getWindow().getAttributes();
					params.width = (requireContext().getResources().getDisplayMetrics().widthPixels / 10) * 9; // 设置宽度为屏幕的90%
					d.getWindow().setAttributes(params);
					return false;
				}
			});
		}
		
		// 获取网址数量
		@Override
	public int getItemCount() {
			// Counts the list this adapter holds, which is either the saved list or the two random
			// picks.
			return websites.size();
		}
		
		// 定义 WebsiteViewHolder 类
		public class WebsiteViewHolder extends RecyclerView.ViewHolder {
			public WebsiteViewHolder(View view) {
				super(view);
			}	
		}
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	
	


	@Override
	public void onResume() {
		super.onResume();
	}
}

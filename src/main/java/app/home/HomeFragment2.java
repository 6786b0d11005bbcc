/*
 * Builds a home screen of collapsible tool sections, where each of ten header cards toggles a flow
 * of tool chips below it. The expanded or collapsed state of each section is stored under the keys
 * "1" to "10" in the "sp" SharedPreferences, and a missing key means expanded. initView looks up
 * every view, replays the stored states through Visible, wires the header clicks through
 * Visible_bt, hides cards and tool cards 4 to 10, and then creates the PermissionHelper. initData
 * fills only the first three flows. Each chip checks storage permission through that helper, and
 * otherwise passes its label to ItemStatsReporter.
 */
package app.home;

import androidx.transition.TransitionManager;

import app.apkinfo.BaseListAdapter;
import app.garbage.scan.FileSizeUtils;
import app.home.main.LazyFragment;
import app.tools.ItemStatsReporter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.transition.ChangeBounds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mytoolmanager.widget.AutoFlowLayout;
import com.valtevex.aimanager.manager.target26.PermissionHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;

/**
 * Overrides the LazyFragment hooks initView, initData and getContentViewId, and finds its views
 * with obtainView against the layout that getContentViewId names.
 */
public class HomeFragment2 extends LazyFragment  {

    /**
     * The chip handlers read this through getPermissionHelper. It is null until initView assigns
     * it near its end, and while it is null those handlers skip the permission check and report
     * the item straight away.
     */
    private PermissionHelper permissionHelper;
    /**
     * Two refresh containers; onResume shows the second and hides the first every time the
     * fragment resumes.
     */
    private SmartRefreshLayout refreshLayout1, refreshLayout2;
    /**
     * flowN holds the chips of section N. Its visibility is what toggleSectionN and Visible switch
     * between VISIBLE and GONE, while the matching arrow shows the same state by its rotation.
     */
    private AutoFlowLayout flow1, flow2, flow3, flow4, flow5, flow6, flow7, flow8,flow9,flow10;
    // 箭头
    private ImageView arrow1, arrow2, arrow3, arrow4, arrow5,arrow6,arrow7,arrow8,arrow9,arrow10;
    /**
     * Scene root passed to TransitionManager, so a collapse or expand animates the bounds of every
     * affected child under it, not only the flow that changed.
     */
    private ViewGroup rootView;
    /**
     * cardN is the header that toggles flowN once Visible_bt has run. The toolN cards are only
     * looked up, and cards 4 to 10 of both kinds are hidden in initView.
     */
    private MaterialCardView card1, card2, card3, card4, card5, card6, card7,card8,card9,card10
        ,  tool1, tool2, tool3, tool4, tool5, tool6, tool7, tool8, tool9, tool10 ;

    /**
     * Holds one expand flag per section under the string keys "1" to "10". getBoolean is always
     * called with default true, so a section that was never toggled counts as expanded.
     */
    private SharedPreferences prefs;
    /**
     * Opened in initView from a second preferences file named "ym".
     */
    private SharedPreferences ymPrefs;

    /**
     * Each FLOWn_ITEMS string is split on commas to give the chip labels of flow n, in order, and
     * the index passed to the click handlers is the position in that split. setupFlow1 splits an
     * identical literal rather than this constant, so an edit here must be copied there to keep
     * chip text, adapter size and reported name in step.
     */
    public static final String FLOW1_ITEMS  =  "时间屏幕,LED手机字幕,指南针,简易画板,刻度尺,水平仪";
    /**
     * Evaluated once when the class is initialised, so the FileSizeUtils flag chooses between a
     * three-label and a four-label list for the whole process. Example: when the flag is true,
     * index 1 is 振动器; when it is false, index 1 is 应用管理(Apk提取) and 振动器 moves to index 2.
     */
    public static final String FLOW2_ITEMS  = (FileSizeUtils.isXiaoer_20211029()?  "屏幕坏点检测,振动器,桌面视频壁纸" :"屏幕坏点检测,应用管理(Apk提取),振动器,桌面视频壁纸");
    public static final String FLOW3_ITEMS  = "图片水印,九宫格切图,纯色图制作";
    /**
     * Both aliases hold the same string as FLOW2_ITEMS, including its runtime choice, so they are
     * not compile-time constants either.
     */
    public static final String toolName = FLOW2_ITEMS;
    public static final String extraToolName = FLOW2_ITEMS;
    /**
     * With no comma, split returns one element, so the adapter built from this string holds a
     * single label, data4. The same holds for FLOW5_ITEMS, FLOW6_ITEMS and FLOW8_ITEMS.
     */
    public static final String FLOW4_ITEMS  = "data4";
    public static final String FLOW5_ITEMS  = "data5";
    public static final String FLOW6_ITEMS  = "data6";
    /**
     * Nine labels, indices 0 to 8. setupFlow7 repeats this exact literal in its handlers and
     * getView, so the two must stay identical or a valN taken from the adapter could point at a
     * different label or fall out of range.
     */
    public static final String FLOW7_ITEMS  = "拆字,摩斯电码,Base64加解密,RC4加解密,数字转上下标,特殊文本生成,迷你英文生成,UTF-8转码,Json格式化";
    public static final String FLOW8_ITEMS  = "data8";
    /**
     * Five labels, indices 0 to 4, duplicated as a literal inside setupFlow9.
     */
    public static final String FLOW9_ITEMS  = "亲戚称呼计算,进制转换,日期计算器,随机数生成,白板海浪生成器";
    /**
     * Eight labels, indices 0 to 7, duplicated as a literal inside setupFlow10.
     */
    public static final String FLOW10_ITEMS = "2048,见缝插针,一个都不能死,黑白棋,切积木,魔方,色彩敏感度测试,扑克牌配对";

    /**
     * Returns a fresh fragment with no arguments; all of its state comes from the preferences and
     * views that initView sets up later.
     */
    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    /**
     * Flips section 10. The stored flag decides the direction, and true means the section is
     * currently expanded. Example: with no saved key, the first tap hides flow10, turns arrow10
     * from 90 to 0 degrees over 400 ms and stores false, and the next tap reverses all three.
     */
    private void toggleSection10(View view) {
        if (prefs.getBoolean("10", true)) {
            // beginDelayedTransition must come before the visibility change, so that ChangeBounds
            // records the starting layout. The following layout pass then animates the views below
            // sliding up instead of jumping.
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow10.setVisibility(View.GONE);

            // Rotating to 0 marks the section collapsed. Visible uses the same 0 and 90 angles, so
            // arrows restored on start and arrows toggled by a tap agree.
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow10, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            // apply updates the in-memory value at once and writes to disk in the background, so
            // an immediate second tap already reads false and expands again.
            prefs.edit().putBoolean("10", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow10.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow10, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("10", true).apply();
        }
    }

    /**
     * Same toggle as section 10, applied to key "9", flow9 and arrow9.
     */
    private void toggleSection9(View view) {
        if (prefs.getBoolean("9", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow9.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow9, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("9", false).apply();

        } else {
            // Expanding also starts a delayed transition, so the flow grows in while the sections
            // below move down.
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow9.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow9, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("9", true).apply();
        }
    }

    /**
     * Toggle for section 1 on key "1". It starts expanded on a first run, because Visible shows
     * the flow when the key is missing.
     */
    private void toggleSection1(View view) {
        if (prefs.getBoolean("1", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow1.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow1, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("1", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow1.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow1, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("1", true).apply();
        }
    }

    /**
     * Toggle for section 2 on key "2". The chips inside come from FLOW2_ITEMS, so the number shown
     * depends on the flag chosen at class init.
     */
    private void toggleSection2(View view) {
        if (prefs.getBoolean("2", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow2.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow2, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("2", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow2.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow2, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("2", true).apply();
        }
    }

    /**
     * Toggle for section 4. Its header is hidden in initView, and a view that is GONE receives no
     * taps, so this runs only if card4 is made visible again.
     */
    private void toggleSection4(View view) {
        if (prefs.getBoolean("4", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow4.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow4, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("4", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow4.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow4, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("4", true).apply();
        }
    }

    /**
     * Toggle for section 3, the last of the three sections that initData fills with chips.
     */
    private void toggleSection3(View view) {
        if (prefs.getBoolean("3", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow3.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow3, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("3", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow3.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow3, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("3", true).apply();
        }
    }

    /**
     * Toggle for section 7 on key "7", which works the same way although card7 starts hidden.
     */
    private void toggleSection7(View view) {
        if (prefs.getBoolean("7", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow7.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow7, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("7", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow7.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow7, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("7", true).apply();
        }
    }

    /**
     * Toggle for section 5 on key "5".
     */
    private void toggleSection5(View view) {
        if (prefs.getBoolean("5", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow5.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow5, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("5", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow5.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow5, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("5", true).apply();
        }
    }

    /**
     * Toggle for section 6 on key "6".
     */
    private void toggleSection6(View view) {
        if (prefs.getBoolean("6", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow6.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow6, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("6", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow6.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow6, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("6", true).apply();
        }
    }

    /**
     * Toggle for section 8 on key "8".
     */
    private void toggleSection8(View view) {
        if (prefs.getBoolean("8", true)) {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow8.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow8, "rotation", 90f, 0f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("8", false).apply();

        } else {
            TransitionManager.beginDelayedTransition(rootView, new ChangeBounds());
            flow8.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow8, "rotation", 0f, 90f);
            animator.setDuration(400);
            animator.start();

            prefs.edit().putBoolean("8", true).apply();
        }
    }

    /**
     * Static accessor used by the anonymous adapters and the permission listener. It returns
     * whatever the field holds, which is null before initView creates the helper.
     */
    public static PermissionHelper getPermissionHelper(HomeFragment2 fragment) {
        return fragment.permissionHelper;
    }

    /**
     * Installs a BaseListAdapter over the six FLOW1_ITEMS labels. getView builds one chip per
     * index and binds the click and long-click handlers to that index.
     */
    public  void setupFlow1(){
        flow1.setAdapter(new BaseListAdapter(Arrays.asList( FLOW1_ITEMS.split(",") )) {

            // Shows the permission dialog and a toast when a helper exists and reports no storage
            // permission. Otherwise, including when the helper is null, it reports the label at
            // valN through ItemStatsReporter.item_1.
            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Splits the literal again on each click. valN stays in range only while this
                    // literal matches FLOW1_ITEMS, which set the adapter's size.
                    ItemStatsReporter.item_1(view1.getContext(), "时间屏幕,LED手机字幕,指南针,简易画板,刻度尺,水平仪".split(",")[valN]);
                }
            }

            // Uses the same permission gate as onItemClick but reports through item_kjfs.
            // Returning false leaves the long press unconsumed, so Android still delivers the
            // click when the finger lifts, and onItemClick runs after this.
            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), "时间屏幕,LED手机字幕,指南针,简易画板,刻度尺,水平仪".split(",")[valN]);
                }
                return false;
            }

            // Inflates item_gn with a null parent on every call, so the layout_ attributes on the
            // item's root are not applied during inflation.
            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                // The chip inside the inflated item carries the label and both listeners, but the
                // method returns the whole item view, not just the chip.
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText("时间屏幕,LED手机字幕,指南针,简易画板,刻度尺,水平仪".split(",")[valN]);

                // The lambdas capture valN, so each chip always reports its own position.
                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * Builds the eight-label game adapter for flow10. initData does not call this method, nor
     * setupFlow4 through setupFlow9, so each must be invoked separately to install its adapter.
     */
    public  void setupFlow10(){
        flow10.setAdapter(new BaseListAdapter(Arrays.asList( FLOW10_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Reports through item_10 with the label at valN from the same eight-item
                    // literal as FLOW10_ITEMS. Example: valN 3 gives 黑白棋.
                    ItemStatsReporter.item_10(view1.getContext(), "2048,见缝插针,一个都不能死,黑白棋,切积木,魔方,色彩敏感度测试,扑克牌配对".split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // A long press reports the same label through item_kjfs, and because false is
                    // returned the click handler then fires as well.
                    ItemStatsReporter.item_kjfs(view1.getContext(), "2048,见缝插针,一个都不能死,黑白棋,切积木,魔方,色彩敏感度测试,扑克牌配对".split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                // The chip text comes from the duplicated literal, which is why it must match
                // FLOW10_ITEMS exactly.
                chip.setText("2048,见缝插针,一个都不能死,黑白棋,切积木,魔方,色彩敏感度测试,扑克牌配对".split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * Every lookup here uses the FLOW2_ITEMS constant, so the three- or four-label choice made at
     * class init stays the same for adapter size, chip text and reported name.
     */
    public  void setupFlow2(){
        flow2.setAdapter(new BaseListAdapter(Arrays.asList( FLOW2_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Reports through item_2. Example with four labels: valN 1 reports
                    // 应用管理(Apk提取).
                    ItemStatsReporter.item_2(view1.getContext(),FLOW2_ITEMS.split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), FLOW2_ITEMS.split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText(FLOW2_ITEMS.split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * Three labels from FLOW3_ITEMS, reported through item_3 on a click and through item_kjfs on a
     * long press.
     */
    public  void setupFlow3(){
        flow3.setAdapter(new BaseListAdapter(Arrays.asList( FLOW3_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_3(view1.getContext(),FLOW3_ITEMS.split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), FLOW3_ITEMS.split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText(FLOW3_ITEMS.split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * FLOW4_ITEMS contains no comma, so this adapter holds one label, data4, and the only valid
     * valN is 0.
     */
    public  void setupFlow4(){
        flow4.setAdapter(new BaseListAdapter(Arrays.asList( FLOW4_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Reports through item_4 with that single label once the permission gate
                    // passes.
                    ItemStatsReporter.item_4(view1.getContext(),FLOW4_ITEMS.split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), FLOW4_ITEMS.split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText(FLOW4_ITEMS.split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * FLOW5_ITEMS contains no comma, so this adapter holds the single label data5, reported
     * through item_5.
     */
    public  void setupFlow5(){
        flow5.setAdapter(new BaseListAdapter(Arrays.asList( FLOW5_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_5(view1.getContext(),FLOW5_ITEMS.split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), FLOW5_ITEMS.split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText(FLOW5_ITEMS.split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * FLOW6_ITEMS contains no comma, so this adapter holds the single label data6, reported
     * through item_6.
     */
    public  void setupFlow6(){
        flow6.setAdapter(new BaseListAdapter(Arrays.asList( FLOW6_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_6(view1.getContext(),FLOW6_ITEMS.split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), FLOW6_ITEMS.split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText(FLOW6_ITEMS.split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * Nine text-tool labels whose chip text and reported names come from a literal that must stay
     * identical to FLOW7_ITEMS. Clicks report through item_7.
     */
    public  void setupFlow7(){
        flow7.setAdapter(new BaseListAdapter(Arrays.asList( FLOW7_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: valN 2 reports Base64加解密, and valN 8 reports Json格式化, the last
                    // valid index.
                    ItemStatsReporter.item_7(view1.getContext(), "拆字,摩斯电码,Base64加解密,RC4加解密,数字转上下标,特殊文本生成,迷你英文生成,UTF-8转码,Json格式化".split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), "拆字,摩斯电码,Base64加解密,RC4加解密,数字转上下标,特殊文本生成,迷你英文生成,UTF-8转码,Json格式化".split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText("拆字,摩斯电码,Base64加解密,RC4加解密,数字转上下标,特殊文本生成,迷你英文生成,UTF-8转码,Json格式化".split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * FLOW8_ITEMS contains no comma, so this adapter holds the single label data8, reported
     * through item_8.
     */
    public  void setupFlow8(){
        flow8.setAdapter(new BaseListAdapter(Arrays.asList( FLOW8_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_8(view1.getContext(),FLOW8_ITEMS.split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), FLOW8_ITEMS.split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText(FLOW8_ITEMS.split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * Five calculator labels whose chip text and reported names come from a literal that must stay
     * identical to FLOW9_ITEMS. Clicks report through item_9.
     */
    public  void setupFlow9(){
        flow9.setAdapter(new BaseListAdapter(Arrays.asList( FLOW9_ITEMS.split(",") )) {

            private void onItemClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: valN 1 reports 进制转换.
                    ItemStatsReporter.item_9(view1.getContext(), "亲戚称呼计算,进制转换,日期计算器,随机数生成,白板海浪生成器".split(",")[valN]);
                }
            }

            private boolean onItemLongClick(int valN, View view1) {
                if (getPermissionHelper(HomeFragment2.this) != null && !getPermissionHelper(HomeFragment2.this).hasStoragePermission()) {
                    getPermissionHelper(HomeFragment2.this).showHomePagePermissionDialog();
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    ItemStatsReporter.item_kjfs(view1.getContext(), "亲戚称呼计算,进制转换,日期计算器,随机数生成,白板海浪生成器".split(",")[valN]);
                }
                return false;
            }

            @Override
            public View getView(int valN) {

                View cv = getLayoutInflater().inflate(R.layout.item_gn, null);
                Chip chip = (Chip) cv.findViewById(R.id.chip);
                chip.setText("亲戚称呼计算,进制转换,日期计算器,随机数生成,白板海浪生成器".split(",")[valN]);

                chip.setOnClickListener((view1 -> onItemClick(valN, view1)));
                chip.setOnLongClickListener((view1 -> onItemLongClick(valN, view1)));

                return cv;
            }
        });
    }

    /**
     * Replays the stored flag of every section without a transition. True shows the flow with the
     * arrow at 90 degrees, and false hides it with the arrow at 0. Each branch also writes back
     * the flag it has just read, which turns a missing key into an explicit true on the first run.
     */
    public void Visible() {
        if (prefs.getBoolean("1", true)) {
            flow1.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow1, "rotation", 0f, 90f);
            // A duration of zero makes the arrow land on its end angle with no visible turn, so it
            // matches the restored state instead of animating into it.
            animator.setDuration(0);
            animator.start();

            // Writing back the same value leaves keys that already exist unchanged; for a key that
            // is missing, it stores the default true.
            prefs.edit().putBoolean("1", true).apply();
        } else {
            flow1.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow1, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("1", false).apply();
        }

        // Section 2 follows the same restore rule on key "2".
        if (prefs.getBoolean("2", true)) {
            flow2.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow2, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("2", true).apply();
        } else {
            flow2.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow2, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("2", false).apply();
        }

        if (prefs.getBoolean("3", true)) {
            flow3.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow3, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("3", true).apply();
        } else {
            flow3.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow3, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("3", false).apply();
        }

        // Sections 4 to 10 are restored here as well, even though initView hides their header
        // cards straight after this method returns.
        if (prefs.getBoolean("4", true)) {
            flow4.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow4, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("4", true).apply();
        } else {
            flow4.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow4, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("4", false).apply();
        }

        if (prefs.getBoolean("5", true)) {
            flow5.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow5, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("5", true).apply();
        } else {
            flow5.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow5, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("5", false).apply();
        }

        if (prefs.getBoolean("6", true)) {
            flow6.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow6, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("6", true).apply();
        } else {
            flow6.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow6, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("6", false).apply();
        }

        if (prefs.getBoolean("7", true)) {
            flow7.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow7, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("7", true).apply();
        } else {
            flow7.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow7, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("7", false).apply();
        }

        if (prefs.getBoolean("8", true)) {
            flow8.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow8, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("8", true).apply();
        } else {
            flow8.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow8, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("8", false).apply();
        }
        // Section 9 is restored on key "9".
        if (prefs.getBoolean("9", true)) {
            flow9.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow9, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("9", true).apply();
        } else {
            flow9.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow9, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("9", false).apply();
        }
        // Section 10 is restored on key "10", the last one.
        if (prefs.getBoolean("10", true)) {
            flow10.setVisibility(View.VISIBLE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow10, "rotation", 0f, 90f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("10", true).apply();
        } else {
            flow10.setVisibility(View.GONE);

            ObjectAnimator animator = ObjectAnimator.ofFloat(arrow10, "rotation", 90f, 0f);
            animator.setDuration(0);
            animator.start();

            prefs.edit().putBoolean("10", false).apply();
        }
    }

    /**
     * Binds each header card to its own toggle through a method reference. The cards must already
     * be assigned, which is why initView calls this only after looking them up.
     */
    public void Visible_bt() {
        card1.setOnClickListener(this::toggleSection1);
        card2.setOnClickListener(this::toggleSection2);
        card3.setOnClickListener(this::toggleSection3);
        card4.setOnClickListener(this::toggleSection4);
        card5.setOnClickListener(this::toggleSection5);
        card6.setOnClickListener(this::toggleSection6);
        card7.setOnClickListener(this::toggleSection7);
        card8.setOnClickListener(this::toggleSection8);
        card9.setOnClickListener(this::toggleSection9);
        card10.setOnClickListener(this::toggleSection10);
    }

    /**
     * The order of steps matters here. prefs, the flows and the arrows must exist before Visible
     * reads them, and the cards before Visible_bt, or setOnClickListener would be called on null.
     */
    @Override
    public void initView() {
        // Root used as the scene root for every section transition.
        rootView = (ViewGroup) obtainView(R.id.root);

        refreshLayout1 = (SmartRefreshLayout) obtainView(R.id.layout1);
        refreshLayout2 = (SmartRefreshLayout) obtainView(R.id.layout2);

        // 获取Activity的SharedPreferences实例
        prefs = requireContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Opened here next to prefs.
        ymPrefs = requireContext().getSharedPreferences("ym", Context.MODE_PRIVATE);


        //配置
        flow1 = (AutoFlowLayout) obtainView(R.id.flow1);
        // Flows 1 to 10 are looked up by their ids in the layout, one field per section.
        flow2 = (AutoFlowLayout) obtainView(R.id.flow2);
        flow3 = (AutoFlowLayout) obtainView(R.id.flow3);
        flow4 = (AutoFlowLayout) obtainView(R.id.flow4);
        flow5 = (AutoFlowLayout) obtainView(R.id.flow5);
        flow6 = (AutoFlowLayout) obtainView(R.id.flow6);
        flow7 = (AutoFlowLayout) obtainView(R.id.flow7);
        flow8 = (AutoFlowLayout) obtainView(R.id.flow8);
        flow9 = (AutoFlowLayout) obtainView(R.id.flow9);
        flow10 = (AutoFlowLayout) obtainView(R.id.flow10);

        // The arrow images img1 to img10 are paired with flows 1 to 10 by index.
        arrow1 = (ImageView) obtainView(R.id.img1);
        arrow2 = (ImageView) obtainView(R.id.img2);
        arrow3 = (ImageView) obtainView(R.id.img3);
        arrow4 = (ImageView) obtainView(R.id.img4);
        arrow5 = (ImageView) obtainView(R.id.img5);
        arrow6 = (ImageView) obtainView(R.id.img6);
        arrow7 = (ImageView) obtainView(R.id.img7);
        arrow8 = (ImageView) obtainView(R.id.img8);
        arrow9 = (ImageView) obtainView(R.id.img9);
        arrow10 = (ImageView) obtainView(R.id.img10);

        // Runs before any header has a listener, so every flow and arrow is in its saved state
        // before the first tap can arrive.
        Visible(); // 恢复可见

        card1 = (MaterialCardView) obtainView(R.id.card1);
        card2 = (MaterialCardView) obtainView(R.id.card2);
        card3 = (MaterialCardView) obtainView(R.id.card3);
        card4 = (MaterialCardView) obtainView(R.id.card4);
        card5 = (MaterialCardView) obtainView(R.id.card5);
        card6 = (MaterialCardView) obtainView(R.id.card6);
        card7 = (MaterialCardView) obtainView(R.id.card7);
        card8 = (MaterialCardView) obtainView(R.id.card8);
        card9 = (MaterialCardView) obtainView(R.id.card9);
        card10 = (MaterialCardView) obtainView(R.id.card10);

        // Must follow the card lookups above.
        Visible_bt();

        // 工具 初始化
        tool1 = (MaterialCardView) obtainView(R.id.tools1);
        // The tool cards are looked up by id; apart from the hiding below, nothing in this
        // fragment reads them.
        tool2 = (MaterialCardView) obtainView(R.id.tools2);
        tool3 = (MaterialCardView) obtainView(R.id.tools3);
        tool4 = (MaterialCardView) obtainView(R.id.tools4);
        tool5 = (MaterialCardView) obtainView(R.id.tools5);
        tool6 = (MaterialCardView) obtainView(R.id.tools6);
        tool7 = (MaterialCardView) obtainView(R.id.tools7);
        tool8 = (MaterialCardView) obtainView(R.id.tools8);
        tool9 = (MaterialCardView) obtainView(R.id.tools9);
        tool10 = (MaterialCardView) obtainView(R.id.tools10);

        // 默认隐藏
        card4.setVisibility(View.GONE);
        // Only headers 1 to 3 stay visible, which matches initData filling only flows 1 to 3.
        // Visible has already set flows 4 to 10 from the stored flags while their headers are
        // hidden.
        card5.setVisibility(View.GONE);
        card6.setVisibility(View.GONE);
        card7.setVisibility(View.GONE);
        card8.setVisibility(View.GONE);
        card9.setVisibility(View.GONE);
        card10.setVisibility(View.GONE);

        // Tool cards 4 to 10 are hidden in the same way, and tools 1 to 3 keep the visibility the
        // layout gives them.
        tool4.setVisibility(View.GONE);
        tool5.setVisibility(View.GONE);
        tool6.setVisibility(View.GONE);
        tool7.setVisibility(View.GONE);
        tool8.setVisibility(View.GONE);
        tool9.setVisibility(View.GONE);
        tool10.setVisibility(View.GONE);


        // Created after all the view work. Until this line runs, getPermissionHelper returns null
        // and the chip handlers report without checking.
        permissionHelper = new PermissionHelper(getActivity());

        // The listener reacts only to the grant and denial outcomes; the other two callbacks are
        // left empty.
        permissionHelper.setPermissionListener(new PermissionHelper.PermissionListener() {
            @Override
            public void onAuthAgreement() {

            }

            @Override
            public void onGranted() { // 获得存储权限
                // Confirms that storage permission has been granted.
                Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDenied() {
                // Rechecks the current grant, so the toast appears only when storage permission is
                // still absent at the time of the callback.
                if (!HomeFragment2.getPermissionHelper(HomeFragment2.this).hasStoragePermission()) { // 仍然没有权限
                    Toast.makeText(getActivity(), "需要给于存储权限", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void goSetting() {

            }

        });

    }

    /**
     * Installs adapters for flows 1 to 3 only. The other setupFlow methods are public and must be
     * called elsewhere for their flows to get adapters.
     */
    @Override
    public void initData() {
        setupFlow1();
        setupFlow2();
        setupFlow3();
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, the second refresh layout is shown and the first is
        // hidden, so any other change to these two visibilities is reset whenever the fragment
        // returns.
        super.onResume();

        // 显示第二个刷新控件，隐藏第一个刷新控件
        refreshLayout2.setVisibility(View.VISIBLE);
        refreshLayout1.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewId() {
        // Layout that every obtainView lookup in initView runs against.
        return R.layout.fragment_home2;
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, and the fragment does nothing of its own when back is pressed.
        return false;
    }
}

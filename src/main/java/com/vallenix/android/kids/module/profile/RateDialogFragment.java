/*
 * Shows a dialog listing the app stores installed on the device, each as an icon over its label,
 * so the user can pick one to rate this app. createDialog asks getInstalledMarkets for installed
 * packages whose names appear in the fixed marketPackages list. It turns each match into an item
 * view tagged with its AppInfo, or shows a single text view when nothing matches. Tapping an item
 * reads the tag back, calls openMarketDetail with this app's package name and the store's package
 * name, and then dismisses. Tapping the dialog's content area also dismisses.
 */
package com.vallenix.android.kids.module.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtils;
import unnamed.UiUtils;

public class RateDialogFragment extends FbDialogFragment {
    private ViewGroup dialogRoot;

    private ViewGroup appListContainer;

    /**
     * Package names that count as stores. Matching is exact string equality against installed
     * package names. The list is filled once in the static block and never changed.
     */
    private static ArrayList<String> marketPackages = new ArrayList<>();

    static {
        marketPackages.add("com.tencent.android.qqdownloader");
        marketPackages.add("com.qihoo.appstore");
        marketPackages.add("com.wandoujia.phoenix2");
        marketPackages.add("com.baidu.appsearch");
        marketPackages.add("com.taobao.appcenter");
        marketPackages.add("com.yingyonghui.market");
        marketPackages.add("com.hiapk.marketpho");
        marketPackages.add("cn.goapk.market");
        marketPackages.add("com.xiaomi.market");
        marketPackages.add("zte.com.market");
        marketPackages.add("com.huawei.appmarket");
        marketPackages.add("com.oppo.market");
        marketPackages.add("com.lenovo.leos.appstore");
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getFbActivity(), R.style.TranslucentStatusDialog);
        View root = LayoutInflater.from(getFbActivity()).inflate(2130968851, null);
        dialog.setContentView(root);

        dialogRoot = (ViewGroup) root.findViewById(R.id.content);
        appListContainer = (ViewGroup) root.findViewById(R.id.app_list);
        // A click on the content container closes the dialog; item views carry their own listener
        // and consume their taps, so tapping an item opens the store instead.
        dialogRoot.setOnClickListener(view -> dismiss());

        List<AppInfo> ownInstalledMarkets = getInstalledMarkets(getContext());
        // With no stores found, the empty view is the only child, because the loop below then adds
        // nothing.
        if(ownInstalledMarkets.size()==0){
            appListContainer.addView(createEmptyView());
        }

        for(AppInfo appInfo: ownInstalledMarkets){
            View view = createAppItemView(appInfo.getAppName(), appInfo.getAppIcon());
            // The AppInfo travels on the view's tag so that one shared listener can serve every
            // item.
            view.setTag(appInfo);
            view.setOnClickListener(itemClickListener);
            appListContainer.addView(view);
        }
        return dialog;
    }

    private View createEmptyView() {
        LinearLayout linearLayout = new LinearLayout(getActivity());

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, UiUtils.dpToPx(15), 0); //4个参数按顺序分别是左上右下
        linearLayout.setLayoutParams(llp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        final TextView titleView = new TextView(getActivity());
        titleView.setTextSize(13);
        titleView.setTextColor(this.getResources().getColor(R.color.text_black_light));
        titleView.setText(getString(2131296528));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(titleView);
        return linearLayout;
    }

    /**
     * Each item is a vertical column: a 45dp square icon over a label placed 10dp below it, with a
     * 15dp right margin spacing the column from whatever follows.
     */
    private View createAppItemView(String appName, Drawable appIcon) {
        LinearLayout linearLayout = new LinearLayout(getActivity());

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, UiUtils.dpToPx(15), 0); //4个参数按顺序分别是左上右下
        linearLayout.setLayoutParams(llp);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        final ImageView iconView = new ImageView(getActivity());
        LinearLayout.LayoutParams iiconLp = new LinearLayout.LayoutParams(UiUtils.dpToPx(45), UiUtils.dpToPx(45));
        iconView.setLayoutParams(iiconLp);

        iconView.setImageDrawable(appIcon);
        linearLayout.addView(iconView);

        final TextView titleView = new TextView(getActivity());
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLp.setMargins(0, UiUtils.dpToPx(10), 0, 0); //4个参数按顺序分别是左上右下
        titleView.setLayoutParams(titleLp);
        titleView.setTextSize(13);
        titleView.setTextColor(this.getResources().getColor(R.color.text_black_light));
        titleView.setText(appName);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(titleView);
        return linearLayout;
    }

    private View.OnClickListener itemClickListener = view -> {
        AppInfo appInfo = (AppInfo)view.getTag();
        // A view without an AppInfo tag is ignored, and the dialog stays open.
        if(appInfo!=null) {
            // The first argument is this app's own package, which becomes the id in the store
            // link; the second picks which store handles it.
            openMarketDetail(getContext().getPackageName(), appInfo.getPackageName());
            dismiss();
        }
    };

    /**
     * Scans every installed package and keeps those in marketPackages, so results follow the order
     * the package manager returns, not the list's order. A listed store that is not installed is
     * simply absent. Labels and icons are loaded here, once, for the item views.
     */
    public List<AppInfo> getInstalledMarkets(Context context){
        List<AppInfo> installedMarkets = new ArrayList<>();
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo packageInfo: packageInfoList){
            if(marketPackages.contains(packageInfo.packageName)){
                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(packageInfo.applicationInfo.loadLabel(getContext().getPackageManager()).toString());
                appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(getContext().getPackageManager()));
                appInfo.setPackageName(packageInfo.packageName);
                installedMarkets.add(appInfo);
            }
        }
        return installedMarkets;
    }

    /**
     * Plain holder for one store's label, icon and package name. It is an inner, non-static class,
     * so each instance belongs to a fragment instance.
     */
    public class AppInfo{
        private String appName;
        private Drawable appIcon;
        private String packageName;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Drawable getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(Drawable appIcon) {
            this.appIcon = appIcon;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    public void openMarketDetail(String packagename, String appMarketPkgName){
        // If either name is empty there is nothing to open, so it returns without starting
        // anything.
        if(StringUtils.isEmpty(packagename)||StringUtils.isEmpty(appMarketPkgName)) {
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + packagename);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the intent to the store's package keeps Android from showing a chooser
            // or handing the link to a different store.
            intent.setPackage(appMarketPkgName);
            // 如果在Activity中跳转，则不需要添加这个，如果其他地方想跳转到应用商店中就需要添加这个Flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}

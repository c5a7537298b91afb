/*
 * Looks up an installed package's versionName through the PackageManager of the context held by
 * AppContextHolder, and reports each failed lookup under event 100192 with a status code. Status 1
 * means an empty package name, 2 no context, 3 no PackageManager, 4 a null PackageInfo and 5 a
 * missing package. A successful lookup returns at once without reporting.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.report.ReportData;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.Random;

public class AppVersionUtil {

    public static String getDefaultValue(){
        // The sampling rate is read from SDK config and defaults to 1000 out of 10000.
        // getDefaultValue then queries a package name that is fixed in the code.
        int appVersionReportRate = AppContextHolder.getInstance().getSdkConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 222), 1000);
        return getPackageVersion(Base64DecryptUtils.decrypt(new byte[]{}, 104), appVersionReportRate);
    }

    public static String getPackageVersion(String packageName, int reportDev){
        int status;
        String version = null;
       ReportData reportData = new ReportData();

        if (TextUtils.isEmpty(packageName)) {
            status = 1;
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 121));

        } else {
            // The package name is added to the report only when it is non-empty, so status 1
            // reports carry no package.
            reportData.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), packageName);
            Context context = AppContextHolder.getInstance().getContext();
            if(null != context){
                try {
                    PackageManager pm = context.getPackageManager();
                    if(null == pm){
                        status = 3;
                        Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 230) + packageName);
                    }else{
                        PackageInfo packageInfo = pm.getPackageInfo(packageName,0);
                        if(null != packageInfo){
                            return packageInfo.versionName;
                        }else{
                            status = 4;
                            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 94) + packageName);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Missing packages are only sampled. reportDev counts in parts per ten
                    // thousand: nextInt returns 0..9999, and with the default 1000 only 0..999
                    // pass, about 10% of cases.
                    Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 109), e.toString());
                    // 按万分比采样上报
                    if((new Random()).nextInt(10000) < reportDev) {
                        ReportManager.report(100192, null, 5, reportData);
                    }
                    // Returns before the shared report below, so a missing package is never
                    // reported twice; every failure path returns null.
                    return version;
                }

            }else{
                status = 2;
                Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 172) + packageName);
            }
        }
        ReportManager.report(100192, null, status, reportData);
        return version;
    }
}

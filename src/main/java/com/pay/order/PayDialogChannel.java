/*
 * Shows a payment dialog that lets the user pick one of two other payment channels, which GameSdk
 * finds by the ids 11 and 10. pay() checks that this channel is available, builds the dialog with
 * createPayDialog, then binds channel 11 to the left button and channel 10 to the right. It shows
 * the dialog only when both bind. If only one binds, it hands the case to FailureReporter, and if
 * none binds it finishes the order with gravity -2. Each button click calls PayFacade.orderPay and
 * then sends an analytics event built from PayFacade's order temp info. The close control finishes
 * the order with gravity 2, and a channel's callback dismisses the dialog.
 */
package com.pay.order;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.hub.AnalyticsHub;
import com.channel.base.PayError;
import com.reyun.tracking.utils.AppSettings;
import com.reporting.FailureReporter;

import app.assets.loader.DebugLog;
import app.assets.loader.PrefsUtils;
import app.config2.DisplaySettings;
import app.config2.GameSdk;
import app.config2.MessageDialog;
import app.config2.PayFacade;
import app.core.AppSdkManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayDialogChannel extends PayError
{
    /**
     * Builds the dialog from the app context with settings' depth and footer text, and hooks a
     * close listener onto a button or image in its layout. It returns null when the dialog has no
     * window, before any listener is attached and before showProgress runs. Otherwise it returns
     * the dialog without showing it, since pay() decides whether to call show().
     */
    public final MessageDialog createPayDialog(final DisplaySettings settings)
    {
        final MessageDialog dialog = new MessageDialog(AppSdkManager.getInstance().getContext(), settings.getDepth(), settings.getFooterText());
        // The back key cannot cancel the dialog. It closes through the close listener below or
        // through a channel callback that calls dismiss().
        dialog.setCancelable(false);
        dialog.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        if (dialog.getWindow() == null)
        {
            return null;
        }
        Window window = dialog.getWindow();
        Resources resources = AppSdkManager.getInstance().getContext().getResources();
        String packageName = AppSettings.getPackageName();
        // The close button is looked up by resource name and type within the app's package through
        // getIdentifier. If no view matches, closeButton is null and the image-view branch below
        // is tried instead.
        ImageButton closeButton = (ImageButton) window.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 220), packageName));
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Report the dialog event with the pending order info
                    HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                    // The analytics event is sent only when PayFacade holds non-empty order temp
                    // info. The gravity, finishPay and dismiss steps after this block run in
                    // either case.
                    if (orderTempInfo != null && orderTempInfo.isEmpty() == false)
                    {
                        // The event map starts with the app id and project id, then copies six
                        // order fields under new keys. A field that is missing from the temp info
                        // goes in as null, which HashMap accepts.
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        String trackingId = AppSettings.getAppId();
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), trackingId);
                        String trackingValue = AppSettings.getProjectId();
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 191), trackingValue);
                        Object firstOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 135));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), (String) firstOrderField);
                        Object secondOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 97));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), (String) secondOrderField);
                        Object thirdOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), (String) thirdOrderField);
                        Object fourthOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 223));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), (String) fourthOrderField);
                        Object fifthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 25));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), (String) fifthOrderField);
                        Object sixthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 232));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 85), (String) sixthOrderField);
                        String extraJson = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                        // Optional extra parameters come as a JSON string in the temp info.
                        // Entries parsed from it are merged last, so a key that matches one
                        // already set overwrites it.
                        if (extraJson != null && extraJson.length() > 0)
                        {
                            try
                            {
                                Map<String, String> extraParams = PrefsUtils.parseJsonMap(extraJson);
                                eventParams.putAll(extraParams);
                            }
                            catch (Exception e)
                            {
                                String message = HexDecryptUtils.decrypt(new byte[]{}, 122) + e.toString();
                                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 119), message);
                            }
                        }
                        AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 135), eventParams);
                    }
                    // Gravity 2 marks a close by the user on the settings object that finishPay
                    // receives. The unavailable paths in pay() use -2 instead. finishPay runs
                    // before dismiss(), so the order is finished even if dismissing has side
                    // effects of its own.
                    settings.setGravity(2);
                    PayDialogChannel.this.finishPay(settings);
                    dialog.dismiss();
                }

            });
        }
        else
        {
            // No image button in the layout: fall back to an image view
            Window fallbackWindow = dialog.getWindow();
            Resources fallbackResources = AppSdkManager.getInstance().getContext().getResources();
            String fallbackPackageName = AppSettings.getPackageName();
            // This fallback lookup runs only when no ImageButton was found. If the ImageView is
            // also missing, the dialog gets no close listener at all.
            ImageView closeImage = (ImageView) fallbackWindow.findViewById(fallbackResources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 51), fallbackPackageName));
            // Logged each time the fallback branch is entered, whether or not the image view
            // exists.
            DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 91));
            if (closeImage != null)
            {
                closeImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Same steps as the button listener above, with a debug log first: an
                        // optional analytics event, then gravity 2, finishPay and dismiss.
                        DebugLog.logDebugMessage(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 9));
                        HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                        // The event is skipped when the temp info is null or empty, and the close
                        // still completes.
                        if (orderTempInfo != null && orderTempInfo.isEmpty() == false)
                        {
                            HashMap<String, String> eventParams = new HashMap<String, String>();
                            String trackingId = AppSettings.getAppId();
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 43), trackingId);
                            String trackingValue = AppSettings.getProjectId();
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 118), trackingValue);
                            Object firstOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 23), (String) firstOrderField);
                            Object secondOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 52), (String) secondOrderField);
                            Object thirdOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 249));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), (String) thirdOrderField);
                            Object fourthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 84));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 139), (String) fourthOrderField);
                            Object fifthOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 43));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 182), (String) fifthOrderField);
                            Object sixthOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), (String) sixthOrderField);
                            String extraJson = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 228));
                            if (extraJson != null && extraJson.length() > 0)
                            {
                                try
                                {
                                    // A parse failure here is logged and the event still goes out
                                    // without the extra entries.
                                    Map<String, String> extraParams = PrefsUtils.parseJsonMap(extraJson);
                                    eventParams.putAll(extraParams);
                                }
                                catch (Exception e)
                                {
                                    String message = Base64DecryptUtils.decrypt(new byte[]{}, 204) + e.toString();
                                    DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 0), message);
                                }
                            }
                            AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 133), eventParams);
                        }
                        // As in the button path, the result code is set before finishPay reads
                        // settings, and the dialog is dismissed afterwards.
                        settings.setGravity(2);
                        PayDialogChannel.this.finishPay(settings);
                        dialog.dismiss();
                    }

                });
            }
        }
        // showProgress receives settings' line spacing on the not-yet-shown dialog, whichever
        // close control was found.
        dialog.showProgress(settings.getLineSpacing());
        return dialog;
    }

    @Override
    public void pay(Activity activity, DisplaySettings settings)
    {
        // If this channel is not available, the order finishes at once with gravity -2 and no
        // dialog is built.
        if (isAvailable() == false)
        {
            settings.setGravity(-2);
            finishPay(settings);
            return;
        }
        // createPayDialog can return null. The bind calls below use the dialog they are given.
        MessageDialog dialog = createPayDialog(settings);
        // The two bind calls are separate statements, so both run even when the first returns
        // false. Joining them with && would skip binding channel 10 whenever channel 11 fails, and
        // the branch choice below would change.
        boolean primaryBound = bindPrimaryChannel(dialog, settings);
        boolean secondaryBound = bindSecondaryChannel(dialog, settings);
        // Only in this branch does the dialog become visible, with a button for each bound
        // channel.
        if (primaryBound == true && secondaryBound == true)
        {
            // Both channels are available: let the user choose in the dialog
            dialog.show();
            // This opening event copies five order fields and carries no channel type, unlike the
            // events sent on button clicks.
            HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && orderTempInfo.isEmpty() == false)
            {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                String trackingId = AppSettings.getAppId();
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 250), trackingId);
                String trackingValue = AppSettings.getProjectId();
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 150), trackingValue);
                Object firstOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 193), (String) firstOrderField);
                Object secondOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 111));
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 215), (String) secondOrderField);
                Object thirdOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 89), (String) thirdOrderField);
                Object fourthOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 165), (String) fourthOrderField);
                Object fifthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 199));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), (String) fifthOrderField);
                // Extra JSON entries are merged after the fixed fields, and the same rule applies:
                // parsed keys overwrite matching ones, and a parse error is logged without
                // blocking the event.
                String extraJson = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 226));
                if (extraJson != null && extraJson.length() > 0)
                {
                    try
                    {
                        Map<String, String> extraParams = PrefsUtils.parseJsonMap(extraJson);
                        eventParams.putAll(extraParams);
                    }
                    catch (Exception e)
                    {
                        String message = HexDecryptUtils.decrypt(new byte[]{}, 234) + e.toString();
                        DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 86), message);
                    }
                }
                AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 199), eventParams);
            }
        }
        else if (primaryBound == true || secondaryBound == true)
        {
            // Only one of the two channels is available
            int channelType = 10;
            // The type passed on is the id of the channel that did bind. Only channel 11 bound
            // gives 11, and only channel 10 bound keeps the default 10. The dialog is not shown in
            // this branch, and finishPay is not called here.
            if (primaryBound == true)
            {
                channelType = 11;
            }
            FailureReporter.showFailure(settings.getEndIndex(), settings.getDepth(), channelType, settings.getCaption(), settings.getHint());
        }
        else
        {
            // Neither channel is available: the order ends here
            settings.setGravity(-2);
            // Handled the same way as the unavailable case above: gravity -2, then finishPay.
            finishPay(settings);
        }
    }

    /**
     * Binds channel 11 to the dialog's left button. The binding happens only when GameSdk returns
     * a non-null channel that reports itself available. It returns true only in that case, and
     * otherwise leaves the dialog and the channel untouched.
     */
    public final boolean bindPrimaryChannel(final MessageDialog dialog, final DisplaySettings settings)
    {
        boolean bound = false;
        PayError channel = GameSdk.getSharedInstance().findChannel(11);
        if (channel != null && channel.isAvailable())
        {
            // Whenever channel 11 reports a result, the dialog is dismissed. The result itself is
            // not read here.
            channel.setCallback(new Callback()
            {
                @Override
                public void onResult(DisplaySettings result)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }

            });
            // orderSettings is a separate DisplaySettings object built from the map form of
            // settings. The columns and rows set next change that object, not the caller's
            // settings.
            HashMap<String, String> settingsMap = DisplaySettings.toMap(settings);
            final DisplaySettings orderSettings = new DisplaySettings(settingsMap);
            orderSettings.setColumns(2);
            // The rows value matches the channel id passed to findChannel: 11 here, and 10 in
            // bindSecondaryChannel.
            orderSettings.setRows(11);
            dialog.setLeftListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Collects the pay request: end index, depth, rows, caption and hint come from
                    // orderSettings, and the footer text comes from the original settings object.
                    Map<String, Object> payParams = new HashMap<String, Object>();
                    Integer endIndex = orderSettings.getEndIndex();
                    payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), endIndex);
                    Integer depth = orderSettings.getDepth();
                    payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), depth);
                    String footerText = settings.getFooterText();
                    payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), footerText);
                    Integer rows = orderSettings.getRows();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 144), rows);
                    String caption = orderSettings.getCaption();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 8), caption);
                    String hint = orderSettings.getHint();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 90), hint);
                    HashMap<String, String> extras = orderSettings.getExtras();
                    // Extras are copied after the fixed fields, so an extras key that equals one
                    // of the keys above replaces that value in payParams.
                    if (extras != null && extras.isEmpty() == false)
                    {
                        String key;
                        for (Iterator<String> iterator = extras.keySet().iterator(); iterator.hasNext();)
                        {
                            key = iterator.next();
                            Object value = extras.get(key);
                            payParams.put(key, value);
                        }

                    }
                    // The order is placed before the event is built. The temp info is read only
                    // after orderPay returns, so the event reflects whatever PayFacade holds at
                    // that point.
                    PayFacade.getInstance().orderPay(payParams);
                    HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && orderTempInfo.isEmpty() == false)
                    {
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        String trackingId = AppSettings.getAppId();
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 146), trackingId);
                        String trackingValue = AppSettings.getProjectId();
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 113), trackingValue);
                        Object firstOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 150));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 213), (String) firstOrderField);
                        Object secondOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 189), (String) secondOrderField);
                        Object thirdOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 4));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), (String) thirdOrderField);
                        Object fourthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 225));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), (String) fourthOrderField);
                        Object fifthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 22));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 64), (String) fifthOrderField);
                        // The channel id 11 goes into the event as a string, which tells these
                        // click events apart from the close and open events.
                        String channelType = String.valueOf(11);
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 9), channelType);
                        // Extra JSON entries are merged last. A parse error is logged and the
                        // event is still sent.
                        String extraJson = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 175));
                        if (extraJson != null && extraJson.length() > 0)
                        {
                            try
                            {
                                Map<String, String> extraParams = PrefsUtils.parseJsonMap(extraJson);
                                eventParams.putAll(extraParams);
                            }
                            catch (Exception e)
                            {
                                String message = HexDecryptUtils.decrypt(new byte[]{}, 70) + e.toString();
                                DebugLog.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 149), message);
                            }
                        }
                        AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 97), eventParams);
                    }
                }

            });
            // Set only after both the callback and the left listener are attached.
            bound = true;
        }
        return bound;
    }

    /**
     * Mirror of bindPrimaryChannel for channel 10. It uses rows 10, the right button, and the
     * channel type 10 in its event. It returns false, changing nothing, when the channel is
     * missing or unavailable.
     */
    public final boolean bindSecondaryChannel(final MessageDialog dialog, final DisplaySettings settings)
    {
        boolean bound = false;
        PayError channel = GameSdk.getSharedInstance().findChannel(10);
        if (channel != null && channel.isAvailable())
        {
            channel.setCallback(new Callback()
            {
                @Override
                public void onResult(DisplaySettings result)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }

            });
            HashMap<String, String> settingsMap = DisplaySettings.toMap(settings);
            final DisplaySettings orderSettings = new DisplaySettings(settingsMap);
            orderSettings.setColumns(2);
            // Rows 10 matches the id passed to findChannel above.
            orderSettings.setRows(10);
            dialog.setRightListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Map<String, Object> payParams = new HashMap<String, Object>();
                    Integer endIndex = orderSettings.getEndIndex();
                    payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), endIndex);
                    Integer depth = orderSettings.getDepth();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 49), depth);
                    // As on the left button, the footer text comes from the caller's settings
                    // rather than from the copy.
                    String footerText = settings.getFooterText();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 65), footerText);
                    Integer rows = orderSettings.getRows();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 39), rows);
                    String caption = orderSettings.getCaption();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 108), caption);
                    String hint = orderSettings.getHint();
                    payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 204), hint);
                    HashMap<String, String> extras = orderSettings.getExtras();
                    if (extras != null && extras.isEmpty() == false)
                    {
                        String key;
                        for (Iterator<String> iterator = extras.keySet().iterator(); iterator.hasNext();)
                        {
                            key = iterator.next();
                            Object value = extras.get(key);
                            payParams.put(key, value);
                        }

                    }
                    // orderPay runs first, and the temp info used for the event is read after it
                    // returns.
                    PayFacade.getInstance().orderPay(payParams);
                    HashMap<String, String> orderTempInfo = PayFacade.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && orderTempInfo.isEmpty() == false)
                    {
                        HashMap<String, String> eventParams = new HashMap<String, String>();
                        String trackingId = AppSettings.getAppId();
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), trackingId);
                        String trackingValue = AppSettings.getProjectId();
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 92), trackingValue);
                        Object firstOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 191), (String) firstOrderField);
                        Object secondOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 97), (String) secondOrderField);
                        Object thirdOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 59));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), (String) thirdOrderField);
                        Object fourthOrderField = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 234), (String) fourthOrderField);
                        Object fifthOrderField = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 48));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 150), (String) fifthOrderField);
                        // Tags the event with channel id 10 as a string, mirroring the 11 used for
                        // the left button.
                        String channelType = String.valueOf(10);
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 42), channelType);
                        String extraJson = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 215));
                        if (extraJson != null && extraJson.length() > 0)
                        {
                            try
                            {
                                Map<String, String> extraParams = PrefsUtils.parseJsonMap(extraJson);
                                eventParams.putAll(extraParams);
                            }
                            catch (Exception e)
                            {
                                String message = HexDecryptUtils.decrypt(new byte[]{}, 204) + e.toString();
                                DebugLog.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 186), message);
                            }
                        }
                        // Sent only when the temp info was non-null and non-empty. The order has
                        // been placed by this point either way.
                        AnalyticsHub.getInstance().event(AppSdkManager.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 104), eventParams);
                    }
                }

            });
            bound = true;
        }
        return bound;
    }

    @Override
    public int getChannelId()
    {
        // This channel's own id, 13, which differs from the ids 11 and 10 it looks up for its two
        // sub-channels.
        int channelId = 13;
        return channelId;
    }

    @Override
    public String getName()
    {
        // The name is computed on each call rather than stored.
        String name = HexDecryptUtils.decrypt(new byte[]{}, 22);
        return name;
    }

    @Override
    public int getType()
    {
        // Returns a fixed type value of 2.
        int type = 2;
        return type;
    }

    /**
     * Returns true at once when the channel is already available. Otherwise it falls back to
     * checkInstalled, and only a true result there notifies GameSdk of this channel and calls
     * refreshState. A false result returns false with no notification.
     */
    @Override
    public boolean activate(Context context)
    {
        boolean active;
        if (isAvailable())
        {
            active = true;
        }
        else
        {
            active = checkInstalled(context);
            if (active)
            {
                GameSdk.getSharedInstance().notifyChannelChanged(this);
                refreshState();
            }
        }
        return active;
    }

}

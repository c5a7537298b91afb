/*
 * Builds a custom Android dialog that shows a price, a message, an optional progress readout, a
 * close control and two action buttons whose click handlers are supplied later. The constructor
 * runs initViews at once. initViews looks up a layout by runtime resource name. If that layout
 * exists it inflates it, finds each child by a looked-up id, orders two button rows from a stored
 * layout type, and sizes the content box differently for landscape and portrait screens. Otherwise
 * it inflates a second layout, where the progress and title views are also found. Button clicks go
 * through inner handlers that read the listener fields at click time, so callers may set listeners
 * any time after construction.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import app.assets.loader.DebugLog;
import app.assets.loader.PrefsUtils;
import app.util.ui.DensityUtils;

import java.text.DecimalFormat;

public class MessageDialog extends Dialog {
  /**
   * Both start null; the inner click handlers check for null, so a click before a listener is set
   * does nothing.
   */
  private View.OnClickListener leftListener = null, rightListener = null;
  /**
   * layoutType comes from preferences in initViews; the two row ids are kept so the RelativeLayout
   * BELOW rules can refer to them.
   */
  private int layoutType, bottomRowId, topRowId;
  /**
   * These view fields are filled by initViews, and which of them get set depends on the branch
   * taken: progressText, progressIcon and titleText are assigned only in the fallback branch.
   */
  private ImageView backgroundImage, progressIcon, closeButton;
  private LinearLayout bottomRow, topRow, contentLayout;
  private TextView priceText, progressText, titleText;
  private View leftButton, rightButton;
  private TextView messageText;

  /**
   * The whole view tree is built here, so the setters can be called directly after construction.
   */
  public MessageDialog( Context context, int price, String message ) {
    super(context);
    initViews(context, price, message);
  }
  /**
   * Expects a fraction: 0.456 becomes (int) 45.6 = 45 between a prefix and a suffix string. Zero
   * or negative values leave the views as they are, and nothing happens unless the fallback branch
   * found progressText.
   */
  public void showProgress(float progress) {
    if (progress > 0 && progressText != null) {
      progressText.setText(HexDecryptUtils.decrypt( new byte[]{}, 64) + (int) (progress * 100) + Base64DecryptUtils.decrypt( new byte[]{}, 91 ));
      progressText.setVisibility(View.VISIBLE);
      progressIcon.setVisibility(View.VISIBLE);
    }
  }
  @Override
  public void setTitle(CharSequence title) {
    // An empty title is ignored; titleText is set only in the fallback branch, so with the main
    // layout this call has no effect.
    if (title.length() > 0 && titleText != null) titleText.setText(title);
  }
  /**
   * A null listener hides the button (GONE) and a non-null one shows it; the stored listener is
   * read by the handler installed in initViews each time the button is clicked.
   */
  public void setRightListener( View.OnClickListener listener ) {
    rightButton.setVisibility((listener == null) ? View.GONE : View.VISIBLE);
    rightListener = listener;
  }
  /**
   * Same contract as setRightListener, for the left button.
   */
  public void setLeftListener( View.OnClickListener listener ) {
    leftButton.setVisibility((listener == null) ? View.GONE : View.VISIBLE);
    leftListener = listener;
  }
  public void initViews( Context context, int price, String message ) {
    // getIdentifier returns 0 when no resource of that name and type exists, and that 0 selects
    // the fallback branch below.
    @SuppressLint( "DiscouragedApi" ) int layout_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 84 ), HexDecryptUtils.decrypt( new byte[]{}, 121 ), getContext().getPackageName() );
    // The default of 0 means a missing preference gives the same row order as layout type 0.
    layoutType = PrefsUtils.getInt( HexDecryptUtils.decrypt( new byte[]{}, 177 ), HexDecryptUtils.decrypt( new byte[]{}, 95 ), 0 );
    // The debug string combines the layout type and the price for the log call that follows.
    String resid_string = Base64DecryptUtils.decrypt( new byte[] {}, 68 ) + layoutType + HexDecryptUtils.decrypt( new byte[]{}, 254 ) + price;
    DebugLog.logDebugMessage(Base64DecryptUtils.decrypt( new byte[] {}, 152 ),resid_string);
    if ( layout_id > 0 ) {
      // Inflated with no parent, so the root's own params are not applied; the root must be a
      // RelativeLayout for the cast and for the rules added below.
      RelativeLayout layout = (RelativeLayout) LayoutInflater.from( getContext() ).inflate( layout_id, null );
      @SuppressLint( "DiscouragedApi" ) int box1_id = getContext().getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[] {}, 167 ), Base64DecryptUtils.decrypt( new byte[] {}, 67 ), getContext().getPackageName() );
      @SuppressLint( "DiscouragedApi" ) int image_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 3 ), Base64DecryptUtils.decrypt( new byte[] {}, 5 ), getContext().getPackageName() );
      // findViewById returns null for an id of 0 or an id not in this tree.
      contentLayout  = layout.findViewById( box1_id );
      backgroundImage = layout.findViewById( image_id );
      @SuppressLint( "DiscouragedApi" ) int text_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 131 ), HexDecryptUtils.decrypt( new byte[]{}, 216 ), getContext().getPackageName() );
      messageText = layout.findViewById( text_id );
      @SuppressLint( "DiscouragedApi" ) int price_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 52 ), Base64DecryptUtils.decrypt( new byte[] {}, 167 ), getContext().getPackageName() );
      priceText = layout.findViewById( price_id );
      @SuppressLint( "DiscouragedApi" ) int left_button_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 44 ), HexDecryptUtils.decrypt( new byte[]{}, 254 ), getContext().getPackageName() );
      leftButton = layout.findViewById( left_button_id );
      @SuppressLint( "DiscouragedApi" ) int right_button_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 182 ), Base64DecryptUtils.decrypt( new byte[] {}, 251 ), getContext().getPackageName() );
      rightButton = layout.findViewById( right_button_id );
      @SuppressLint( "DiscouragedApi" ) int image2_id = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 109 ), Base64DecryptUtils.decrypt( new byte[] {}, 249 ), getContext().getPackageName() );
      closeButton = layout.findViewById( image2_id );
      // The two row ids are saved in fields because the BELOW rules need them as anchors.
      @SuppressLint( "DiscouragedApi" ) int button_top = getContext().getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 8 ), Base64DecryptUtils.decrypt( new byte[] {}, 90 ), getContext().getPackageName() );
      topRowId = button_top;
      @SuppressLint( "DiscouragedApi" ) int button_bottom = getContext().getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[]{}, 31), Base64DecryptUtils.decrypt( new byte[] {}, 119 ), getContext().getPackageName() );
      bottomRowId = button_bottom;
      topRow = layout.findViewById( topRowId );
      bottomRow = layout.findViewById( bottomRowId );
      // The configured layout type decides which row is stacked below the other
      if ( layoutType == 0 ) {
        // Type 0 puts the bottom row under the top row with a 10dp gap, full width and content
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
          ViewGroup.LayoutParams.MATCH_PARENT , 
          ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.BELOW, topRowId);
        params.topMargin = DensityUtils.dp(context, 10);
        bottomRow.setLayoutParams(params);
      } else if (layoutType == 1) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
          ViewGroup.LayoutParams.MATCH_PARENT , 
          ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Type 1 reverses the order and puts the top row under the bottom row; any other value
        // keeps the positions from the layout XML.
        params.addRule(RelativeLayout.BELOW, bottomRowId);
        params.topMargin = DensityUtils.dp(context, 10);
        topRow.setLayoutParams(params);
      }
      // Price is in hundredths: 1999 becomes 19.99 before formatting, and a suffix string is
      // appended. A zero or negative price leaves priceText unchanged.
      if ( price > 0 ) {
        DecimalFormat priceFormat = new DecimalFormat( Base64DecryptUtils.decrypt( new byte[] {}, 74 ) );
        if( priceText != null ) {
          String priceStr = priceFormat.format( price / 100.0 ) + Base64DecryptUtils.decrypt( new byte[] {}, 93 );
          priceText.setText( priceStr );
        }
      }
      // An empty message leaves the text view as it is. Horizontal scrolling, a repeat limit of -1
      // (repeat forever) and a focus request let the text scroll as a marquee, and the click
      // handler takes focus back so the scrolling can resume.
      if ( message.length() > 0 && messageText != null ) {
        messageText.setText(message);
        messageText.setHorizontallyScrolling(true);
        messageText.setMarqueeRepeatLimit(-1);
        messageText.setClickable(true);
        messageText.setFocusableInTouchMode(true);
        messageText.requestFocus();
        messageText.setOnClickListener(new View.OnClickListener() {
          @Override
            public void onClick(View v) {
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
          }
        });
      }
      // The close image dismisses the dialog directly; no listener is told.
      closeButton.setOnClickListener( new View.OnClickListener() {
        @Override
          public void onClick( final View v ) {
          dismiss( );
        }
      }
      );
      // Delegates to whatever leftListener holds when the click happens.
      leftButton.setOnClickListener( new View.OnClickListener() {
        @Override
          public void onClick( final View v ) {
          if (leftListener != null) leftListener.onClick( v );
        }
      }
      );
      rightButton.setOnClickListener( new View.OnClickListener() {
        @Override
          public void onClick( final View v ) {
          if (rightListener != null) rightListener.onClick( v );
        }
      }
      );
      // Screen size in pixels; minHeight (60dp) and maxHeight (350dp) bound the box sizes below.
      DisplayMetrics dm = new DisplayMetrics();
      getWindow().getWindowManager().getDefaultDisplay().getMetrics( dm );
      int width = dm.widthPixels, height = dm.heightPixels, minHeight = DensityUtils.dp( getContext(), 60 ), maxHeight = DensityUtils.dp( getContext(), 350 );
      String from_string = HexDecryptUtils.decrypt( new byte[]{}, 164 ) + maxHeight + HexDecryptUtils.decrypt( new byte[]{}, 65 ) + width +  Base64DecryptUtils.decrypt( new byte[] {}, 111 )  + height;
      DebugLog.logDebugMessage(Base64DecryptUtils.decrypt( new byte[] {}, 241 ),from_string);
      // Landscape: size the content box from the (capped) screen height
      if ( width > height ) {
        // Example at density 1 on an 800x480 landscape screen: min = min(350, 480) = 350, so the
        // content box is 290 by 280 pixels, centered, with a bottom margin of -60.
        int min = Math.min( maxHeight, height );
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( min - minHeight, min - minHeight - DensityUtils.dp( getContext(), 10 ) );
            params1.bottomMargin = -minHeight;
            params1.addRule( RelativeLayout.CENTER_IN_PARENT );
            contentLayout.setLayoutParams( params1 );
                String area_text = HexDecryptUtils.decrypt( new byte[]{}, 109 ) + min;
          DebugLog.logDebugMessage( HexDecryptUtils.decrypt( new byte[]{}, 128 ), area_text );
                String diamond_text = HexDecryptUtils.decrypt( new byte[]{}, 110 ) + minHeight;
          DebugLog.logDebugMessage( HexDecryptUtils.decrypt( new byte[]{}, 118 ), diamond_text );
            int diamond_margin = DensityUtils.dp( getContext(), 70 );
        // Continuing the example: the image is 350 - 2*70 = 210 wide and 60 high. It sits above
        // the content box, and its -34dp bottom margin pulls it down to overlap the box's top
        // edge.
        int diamond_width = min - diamond_margin  * 2;
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(diamond_width, minHeight);
            params2.bottomMargin = DensityUtils.dp( getContext(), -34 );
            params2.topMargin = DensityUtils.dp( getContext(), 10 );
            params2.addRule( RelativeLayout.ABOVE, box1_id );
            params2.addRule( RelativeLayout.CENTER_HORIZONTAL );
            backgroundImage.setLayoutParams( params2 );
      // A 40dp square close button to the right of the image, pushed 10dp right and 18dp down.
      int check_size = DensityUtils.dp( getContext(), 40 );
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(check_size, check_size);
            params3.addRule( RelativeLayout.RIGHT_OF, image_id );
            params3.leftMargin = DensityUtils.dp( getContext(), 10 );
            params3.topMargin = DensityUtils.dp( getContext(), 18 );
            closeButton.setLayoutParams( params3 );
      } else {
        // Portrait: the content box spans the width minus 30dp on each side and is a fixed
        // maxHeight (350dp) tall.
        int outer_margin = DensityUtils.dp( getContext(), 30 );

    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, maxHeight );
          params1.rightMargin = outer_margin ;
          params1.leftMargin = outer_margin ;
          params1.addRule( RelativeLayout.CENTER_IN_PARENT );
          contentLayout.setLayoutParams( params1 );

          int bottom_margin = DensityUtils.dp( getContext(), 70 );

    // The image spans the width minus 70dp on each side, is minHeight tall, and overlaps the box
    // by 22dp. The close button keeps its XML params in this orientation.
    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, minHeight );
          params2.rightMargin = bottom_margin ;
          params2.leftMargin = bottom_margin ;
          params2.bottomMargin = DensityUtils.dp( getContext(), -22 );
          params2.addRule( RelativeLayout.ABOVE, box1_id );
          params2.addRule( RelativeLayout.CENTER_HORIZONTAL );
          backgroundImage.setLayoutParams( params2 );
      }
      // Android requires this request before any content is set, so it must stay ahead of
      // setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView( layout, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
      Window window = getWindow( );
      if ( window != null ) {
        // No dimming, a transparent background and a full-screen window let the inflated
        // RelativeLayout decide the visible size and position.
        window.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        window.getDecorView().setPadding( 0, 0, 0, 0 );
        window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        window.setDimAmount(0.0f);
      }
    } else {
      // Fallback layout when the main dialog layout resource is not present
      String pkg_name = context.getPackageName();
      // Fallback: the window is centered and wraps its content instead of filling the screen.
      Window window = getWindow();
      WindowManager.LayoutParams wl = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
      wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(wl);
      @SuppressLint( "DiscouragedApi" ) int resid = context.getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 169 ), Base64DecryptUtils.decrypt( new byte[] {}, 88 ), pkg_name );
      ViewGroup layout = (ViewGroup) LayoutInflater.from( context ).inflate( resid, null );
      // This lookup uses a compile-time id, unlike the name-based lookups around it.
      TextView textView = layout.findViewById( R.id.e7r );
      textView.setText( HexDecryptUtils.decrypt( new byte[]{}, 145 ) );
      setContentView( layout );
      @SuppressLint( "DiscouragedApi" ) int back_id = context.getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 154 ), Base64DecryptUtils.decrypt( new byte[] {}, 171 ), pkg_name );
      // The window background comes from a drawable resolved by name.
      getWindow().setBackgroundDrawableResource( back_id );
      if ( price > 0 ) {
        DecimalFormat priceFormat = new DecimalFormat( Base64DecryptUtils.decrypt( new byte[] {}, 120 ) );
        @SuppressLint( "DiscouragedApi" ) int text_id = context.getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[]{}, 141 ), HexDecryptUtils.decrypt( new byte[]{}, 19 ), context.getPackageName() );
        // Dialog.findViewById searches the content set at setContentView above, so every lookup in
        // this branch must come after that call.
        TextView text = findViewById( text_id );
        if ( text != null ) {
          // Same hundredths conversion as the main branch, with its own pattern and suffix.
          String priceStr = priceFormat.format( price / 100.0 ) + HexDecryptUtils.decrypt( new byte[]{}, 105 );
          text.setText( priceStr );
        }
      }
      // The same marquee setup as the main branch, applied only when the text view is found.
      if ( message.length() > 0 ) {
        @SuppressLint( "DiscouragedApi" ) int text_id = context.getResources().getIdentifier( Base64DecryptUtils.decrypt( new byte[] {}, 5 ), HexDecryptUtils.decrypt( new byte[]{}, 171 ), context.getPackageName() );
        TextView text = findViewById( text_id );
        if ( text != null ) {
          text.setHorizontallyScrolling(true);
          text.setMarqueeRepeatLimit(-1);
          text.setClickable(true);
          text.setFocusableInTouchMode(true);
          text.requestFocus();
          text.setText( message );
        }
      }
      @SuppressLint("DiscouragedApi") int text_id = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 81), context.getPackageName());
      // progressText and progressIcon are assigned only here; showProgress later makes them
      // visible.
      progressText = findViewById(text_id);
      @SuppressLint("DiscouragedApi") int progressImg = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 118), context.getPackageName());
      progressIcon = findViewById(progressImg);
      @SuppressLint( "DiscouragedApi" ) int button_id = context.getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[]{}, 211 ), Base64DecryptUtils.decrypt( new byte[] {}, 218 ), context.getPackageName() );
      ImageButton button = findViewById( button_id );
      // When present, the close button dismisses the dialog without calling any listener.
      if( button != null ) {
        button.setOnClickListener( new View.OnClickListener() {
          @Override
            public void onClick( final View v ) {
            dismiss( );
          }
        }
        );
      }
      @SuppressLint( "DiscouragedApi" ) int resid_layer1 = context.getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[]{}, 86 ), Base64DecryptUtils.decrypt( new byte[] {}, 13 ), context.getPackageName() );
      leftButton = findViewById( resid_layer1 );
      if( leftButton != null ) {
        leftButton.setOnClickListener( new View.OnClickListener() {
          @Override
            public void onClick( final View v ) {
            if( leftListener != null ) leftListener.onClick( v );
          }
        }
        );
      }
      // Both action buttons start hidden in this branch; setLeftListener or setRightListener with
      // a non-null listener makes one visible.
      leftButton.setVisibility(View.GONE);
      @SuppressLint( "DiscouragedApi" ) int resid_layer2 = context.getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[]{}, 25 ), Base64DecryptUtils.decrypt( new byte[] {}, 85 ), context.getPackageName() );
      rightButton = findViewById( resid_layer2 );
      if( rightButton != null ) {
        rightButton.setOnClickListener( new View.OnClickListener() {
          @Override
            public void onClick( final View v ) {
            if( rightListener != null ) rightListener.onClick( v );
          }
        }
        );
      }
      rightButton.setVisibility(View.GONE);
      @SuppressLint( "DiscouragedApi" ) int text_layer = context.getResources().getIdentifier( HexDecryptUtils.decrypt( new byte[]{}, 144 ), Base64DecryptUtils.decrypt( new byte[] {}, 14 ), context.getPackageName() );
      // The view setTitle writes to; without it setTitle does nothing.
      titleText = findViewById( text_layer );
    }
  }
}

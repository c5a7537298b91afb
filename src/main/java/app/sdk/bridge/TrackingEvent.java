/*
 * Holds one analytics report both as typed fields and as a props map that toString serializes to
 * JSON through org.json. One constructor builds the map from its arguments; the other adopts a
 * given map and reads the fields back from it. Both end by calling buildLabel, which derives the
 * label for mode 0 and writes it into props. toString reflects props only, so a field changed
 * after construction shows there only if it is also written into the map.
 */
package app.sdk.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.ads.agent.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackingEvent {
	public String name;
	public String medium;
	public String source;
	public String action;
	public String campaign;
	public String label;
	public String detail;
	public int code;
	public int mode;
	public int level;
	public int scope;
	public int enabledFlag = 1;
	public Map<String, Object> props = new HashMap<String, Object>();

	public TrackingEvent(String name, int code, String source, String medium,
			String campaign, String action, int mode, int level, int scope,
			String detail, boolean enabled) {
		this.name = name;
		this.code = code;
		this.source = source;
		this.medium = medium;
		this.campaign = campaign;
		this.action = action;
		this.mode = mode;
		this.level = level;
		this.scope = scope;
		this.detail = detail;
		// Stored inverted: enabled true gives 0, and false gives 1.
		this.enabledFlag = !enabled ? 1 : 0;
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 102), name);
		props.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), code);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 226), source);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 169), medium);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 238),
				campaign);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 213), action);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 224), mode);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 14), level);
		props.put(Base64DecryptUtils.decrypt(new byte[]{}, 152), scope);
		props.put(Base64DecryptUtils.decrypt(new byte[]{}, 156), detail);
		props.put(HexDecryptUtils.decrypt(new byte[]{}, 154),
				enabledFlag);
		// Called last because it reads the mode, scope and action set above and adds the label
		// entry to props.
		buildLabel();
	}

	public String getMedium() {
		return this.medium;
	}

	public String getSource() {
		return this.source;
	}

	public String getName() {
		return this.name;
	}

	public String getAction() {
		return this.action;
	}

	public String getCampaign() {
		return this.campaign;
	}

	public int getEnabledFlag() {
		return this.enabledFlag;
	}

	/**
	 * Changes only the field. props keeps the old label until buildLabel runs again, and for mode
	 * 0 that run replaces the value set here.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public int getLevel() {
		return this.level;
	}

	public int getMode() {
		return this.mode;
	}

	public String getDetail() {
		return this.detail;
	}

	/**
	 * For mode 0 the base label is one of two strings, chosen by whether scope equals
	 * AdRequest.TYPE_SPLASH. If action equals one of eleven strings, checked in order with the
	 * first match winning, the base is wrapped in that case's prefix and suffix; otherwise it
	 * stays bare. action must be non-null when mode is 0, or equals throws NullPointerException.
	 * For any other mode the label is left as it was, which is null straight after the first
	 * constructor.
	 */
	public void buildLabel() {
		// The label is only derived from scope and action for mode 0
		if (this.mode == 0) {
			if (this.scope == AdRequest.TYPE_SPLASH) {
				this.label = Base64DecryptUtils.decrypt(new byte[]{}, 109);
			} else {
				this.label =
						Base64DecryptUtils.decrypt(new byte[]{}, 124);
			}
			if (this.action
					.equals(HexDecryptUtils.decrypt(new byte[]{}, 180))) {
				this.label = Base64DecryptUtils.decrypt(new byte[]{}, 242) + this.label
						+ HexDecryptUtils.decrypt(new byte[]{}, 69);
			} else if (this.action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
				this.label = Base64DecryptUtils.decrypt(new byte[]{}, 192) + this.label
						+ HexDecryptUtils.decrypt(new byte[]{}, 183);
			} else if (this.action.equals(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
				this.label = Base64DecryptUtils.decrypt(new byte[]{}, 17) + this.label
						+ Base64DecryptUtils.decrypt(new byte[]{}, 209);
			} else if (this.action.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
				this.label = HexDecryptUtils.decrypt(new byte[]{}, 48) + this.label
						+ Base64DecryptUtils.decrypt(new byte[]{}, 79);
			} else if (this.action.equals(HexDecryptUtils.decrypt(new byte[]{}, 27))) {
				this.label =
						Base64DecryptUtils.decrypt(new byte[]{}, 224) + this.label
								+ Base64DecryptUtils.decrypt(new byte[]{}, 2);
			} else if (this.action.equals(HexDecryptUtils.decrypt(new byte[]{}, 2))) {
				this.label = HexDecryptUtils.decrypt(new byte[]{}, 10) + this.label
						+ HexDecryptUtils.decrypt(new byte[]{}, 214);
			} else if (this.action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
				this.label = Base64DecryptUtils.decrypt(new byte[]{}, 112) + this.label
						+ Base64DecryptUtils.decrypt(new byte[]{}, 12);
			} else if (this.action.equals(HexDecryptUtils.decrypt(new byte[]{}, 234))) {
				this.label = HexDecryptUtils.decrypt(new byte[]{}, 233) + this.label
						+ Base64DecryptUtils.decrypt(new byte[]{}, 232);
			} else if (this.action.equals(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
				this.label =
						Base64DecryptUtils.decrypt(new byte[]{}, 154) + this.label
								+ HexDecryptUtils.decrypt(new byte[]{}, 249);
			} else if (this.action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
				this.label = HexDecryptUtils.decrypt(new byte[]{}, 244) + this.label
						+ HexDecryptUtils.decrypt(new byte[]{}, 8);
			} else if (this.action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
				this.label = Base64DecryptUtils.decrypt(new byte[]{}, 114) + this.label
						+ Base64DecryptUtils.decrypt(new byte[]{}, 220);
			}
		}
		// Runs for every mode, so props always gets a label entry, even when it is null.
		this.props.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), this.label);
	}

	public int getCode() {
		return code;
	}

	/** The label the report carries. */
	public String getTag() {
		return this.label;
	}

	/** The report's result: 0 when the ad did what it was shown for. */
	public int getResult() {
		return this.mode;
	}

	/** What the report is about: 0 a click, 2 a count, 3 a result. */
	public int getEventType() {
		return this.level;
	}

	@Override
	public String toString() {
		return new JSONObject(props).toString();
	}

	/**
	 * Keeps the caller's map itself as props, so later changes made by either side show in both,
	 * and buildLabel writes the label into that map. Each Integer field needs its key present with
	 * an Integer value: a missing key throws NullPointerException on unboxing, and another type
	 * throws ClassCastException. A missing String key just leaves that field null.
	 */
	public TrackingEvent(Map<String, Object> params) {
		props = params;
		this.name = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 223));
		this.code =
				(Integer) props.get(HexDecryptUtils.decrypt(new byte[]{}, 204));
		this.source = (String) props.get(HexDecryptUtils.decrypt(new byte[]{}, 231));
		this.medium = (String) props.get(HexDecryptUtils.decrypt(new byte[]{}, 253));
		this.campaign =
				(String) props.get(HexDecryptUtils.decrypt(new byte[]{}, 160));
		this.action = (String) props.get(HexDecryptUtils.decrypt(new byte[]{}, 12));
		this.mode =
				(Integer) props.get(HexDecryptUtils.decrypt(new byte[]{}, 179));
		this.level =
				(Integer) props.get(Base64DecryptUtils.decrypt(new byte[]{}, 154));
		this.scope =
				(Integer) props.get(Base64DecryptUtils.decrypt(new byte[]{}, 33));
		this.detail = (String) props.get(HexDecryptUtils.decrypt(new byte[]{}, 177));
		this.enabledFlag =
				(Integer) props.get(HexDecryptUtils.decrypt(new byte[]{}, 126));
		buildLabel();
	}
}

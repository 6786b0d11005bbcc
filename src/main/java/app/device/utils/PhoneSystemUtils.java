/*
 * Detects the device vendor, system skin and a few specific models by looking up keys in the
 * phone's build.prop, read through BuildProp. Callers get the shared instance from getInstance(),
 * whose constructor loads build.prop into the static buildProp that every property check reads.
 * Until then buildProp is null and the checks report false, empty or null. Many checks come in
 * pairs: a public wrapper such as isMIUI() forwards to an isXxxStyle() method that reports true
 * when any of its listed keys exists, whatever its value. Model checks compare a property against
 * a fixed string, and the two version checks parse digits out of Build.DISPLAY.
 */
package app.device.utils;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyCharacterMap;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 机型适配通用类
 * 
 * @ClassName: PhoneSystemUtils
 * 
 */
public class PhoneSystemUtils {
	/**
	 * Set on the first getInstance() call and returned on every later call.
	 */
	private static PhoneSystemUtils instance;
	public final String tag = "MainManagerPhoneSystemUtils0";

	private static final String HW_SYSTEM_VERSION_PROP = "ro.confg.hw_systemversion";

	private static final String HW_MODEL_LIST_1 = "PLK-AL10,PLK-AL10,PLK-UL00,PLK-CL00,PLK-TL01H,PLK-TL01H,KIW-AL10,KIW-UL00,KIW-TL00H,KIW-CL00,ATH-AL00,ATH-UL00,ATH-CL00,ATH-TL00H,PE-UL00,PE-TL20,PE-TL10,PE-CL00,PE-CL00,PE-TL00M,Che2-UL00,CHE-TL00H,SCL-AL00,SCL-CL00,SCL-TL00H,CHM-UL00,CHM-TL00H,CHM-CL00,H60-L01,H60-L02,H60-L11,H60-L12,H60-L01,H60-L03,GEM-703L,GEM-703L,GEM-703LTChe1-CL20";
	private static final String HW_MODEL_LIST_2 = "HUAWEI MT7-TL00,HUAWEI MT7-UL00,HUAWEI MT7-CL00,HUAWEI MT7-TL10HUAWEI CRR-UL00,HUAWEI CRR-UL00,HUAWEI CRR-CL20,HUAWEI CRR-UL20HUAWEI NXT-DL00,HUAWEI NXT-AL10,HUAWEI NXT-TL00,HUAWEI NXT-CL00MT1-U06,MT1-T00";
	private static final String HW_MODEL_LIST_3 = "HUAWEI TIT-AL00,HUAWEI TIT-TL00,HUAWEI TIT-CL10";

	/**
	 * Static, so every instance shares one copy; each construction, through getInstance() or the
	 * public constructor, reloads build.prop and replaces it.
	 */
	private static BuildProp buildProp;

	/**
	 * buildProp is static but assigned here. If build.prop cannot be read it stays null. Checks
	 * wrapped in try then return false, and the unwrapped ones (getGioNeeModel,
	 * getProductDevice, the theme and model matches) return their empty result.
	 */
	public PhoneSystemUtils() {
		try {
			buildProp = BuildProp.newInstance();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public static PhoneSystemUtils getInstance() {
		if (instance == null)
			synchronized (PhoneSystemUtils.class) {
				// The inner re-check under the class lock stops two threads that both saw null at
				// the outer check from each building an instance.
				if (instance == null) {
					instance = new PhoneSystemUtils();
				}
			}
		return instance;
	}

	/**
	 * Reports true when the device lacks a hardware back key or a hardware home key. For example,
	 * back present and home absent gives !true || !false, which is true; only both keys present
	 * yields false.
	 */
	public static boolean isHasNativeKey() {
		// 4 = KEYCODE_BACK, 3 = KEYCODE_HOME
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
		boolean hasHomeKey = KeyCharacterMap.deviceHasKey(3);
		return !hasBackKey || !hasHomeKey;
	}

	// ////////////////////////////////////////////////////////////////////系统通用部分
	// 厂商系统接口，但非都匹配
	private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
	private static final String HUAWEI_SW_VERSION_PROP = "ro.versions.huawei_sw_ver";
	private static final String HW_EMUI_API_LEVEL_PROP = "ro.build.hw_emui_api_level";

	private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
	private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";

	private static final String LETV_EUI_PROP = "ro.letv.eui";

	private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

	private static final String OPPO_THEME_VERSION_PROP = "ro.oppo.theme.version";
	private static final String OPPO_ROM_VERSION_PROP = "ro.build.version.opporom";

	private static final String GIONEE_EXT_VERSION_PROP = "ro.gn.extvernumber";
	private static final String GIONEE_EXT_MODEL_PROP = "ro.gn.extmodel";

	private static final String YUNOS_VERSION_PROP = "ro.yunos.version";
	public static final String YUNOS_VERSION_KEY = "ro.yunos.version";

	public static final String FLYME_SETUP_PROP = "ro.meizu.setupwizard.flyme";

	private static final String HW_THEME_PROP = "ro.config.hwtheme";

	public static final String VIVO_ROM_VERSION_PROP = "ro.vivo.rom.version";
	public static final String VIVO_HARDWARE_VERSION_PROP = "ro.vivo.hardware.version";

	public static final String YULONG_HARDWARE_VERSION_PROP = "ro.yulong.version.hardware";
	public static final String YUNOS_MODEL_PROP = "ro.yunos.model";

	public static final String YULONG_SOFTWARE_VERSION_PROP = "ro.yulong.version.software";
	public static final String HIDDEN_VERSION_PROP = "ro.build.hidden_ver";
	public static final String BUILD_PDA_PROP = "ro.build.PDA";

	// --------------------------------------------------------------------------Lenovo
	public static final String LENOVO_DEVICE_PROP = "ro.lenovo.device";
	public static final String LENOVO_SERIES_PROP = "ro.lenovo.series";
	public static final String SEC_ENCRYPTION_PROP = "ro.sec.fle.encryption";
	public static final String LENOVO_SIGNALBARS_PROP = "ro.lenovo.signalbars";
	public static final String LENOVO_A3910_MODEL = "Lenovo A3910";
	public static final String SECWVK_PROP = "ro.secwvk";
	public static final String PRODUCT_DEVICE_PROP = "ro.product.device";
	public static final String COOLPAD_MODEL_LIST = "CPY71_511,Y72-921,Y91";

	public static final String PRODUCT_NAME_PROP = "ro.product.name";
	public static final String CMCC_M623C_MODEL = "M623C";
	public static final String NOMI3_MINI_MODEL = "NOMI3 mini";

	public boolean IsCoolpad() {
		isCoolpadDesignatedModel();
		return false;
	}

	public boolean IsGioNee() {
		return isGioNeeStyle();
	}

	public boolean IsLeTv() {
		return isLeTvStyle();
	}

	public boolean IsLenovo() {
		return isLenovoStyle();
	}

	/**
	 * Reads ro.lenovo.series and tests whether the constant LENOVO_A3910_MODEL contains it as a
	 * substring, so the property value is the needle. A series value of A3910 or Lenovo matches,
	 * while Lenovo A3910 Pro does not.
	 */
	public boolean IsLenovo4IconFolder() {
		String name = buildProp == null ? null : buildProp.getProperty("ro.lenovo.series", null);
		if (name == null)
			return false;
		return LENOVO_A3910_MODEL.contains(name);
	}

	public boolean IsOPPO() {
		return isOPPOStyle();
	}

	/**
	 * A true IsSamsungExt() takes precedence and forces false before isSamsungStyle() is
	 * consulted.
	 */
	public boolean IsSamsung() {
		if (IsSamsungExt())
			return false;
		return isSamsungStyle();
	}

	public boolean IsSamsungExt() {
		return isSamsungExtStyle();
	}

	public boolean IsVIVO() {
		return isVIVOStyle();
	}

	/**
	 * 获取Gionee手机型号（大写）
	 * 
	 * @return 手机型号，获取不到时返回空字符串
	 */
	public String getGioNeeModel() {
		// Uppercasing uses the default locale. A missing or empty GIONEE_EXT_MODEL_PROP, or no
		// loaded file, yields an empty string rather than null.
		String model = buildProp == null ? null : buildProp.getProperty(GIONEE_EXT_MODEL_PROP, null);
		if (!TextUtils.isEmpty(model))
			return model.toUpperCase(Locale.getDefault());
		return "";
	}

	public String getProductDevice() {
		// Unlike getGioNeeModel, this returns null both when build.prop was not loaded and when
		// the device key is absent.
		return buildProp == null ? null : buildProp.getProperty(PRODUCT_DEVICE_PROP, null);
	}

	public boolean isCMCCCustomDeviceM623C() {
		return isCMCCCustomDeviceM623CStyle();
	}

	public boolean isCMCCCustomDeviceM623CStyle() {
		// The device value must be a substring of M623C, so M623C or M623 matches and M623C2 does
		// not.
		if (buildProp != null && buildProp.getProperty(PRODUCT_DEVICE_PROP, null) != null)
			return CMCC_M623C_MODEL.contains(buildProp.getProperty(
					PRODUCT_DEVICE_PROP, null));
		return false;
	}

	public boolean isCoolpadDesignatedModel() {
		return isCoolpadDesignatedModelStyle();
	}

	public boolean isCoolpadDesignatedModelStyle() {
		// Substring match against the whole comma-separated constant, not a per-entry split. Y91
		// and Y72-921 match, but so does a fragment such as Y7 or 1,Y7.
		if (buildProp != null && buildProp.getProperty(PRODUCT_DEVICE_PROP, null) != null)
			return COOLPAD_MODEL_LIST.contains(buildProp.getProperty(
					PRODUCT_DEVICE_PROP, null));
		return false;
	}

	public boolean isCoolpadStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(YULONG_HARDWARE_VERSION_PROP, null) != null
					|| buildProp.getProperty(YULONG_SOFTWARE_VERSION_PROP,
							null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isCustomDeviceNOMI3Mini() {
		return isCustomDeviceNOMI3MiniStyle();
	}

	public boolean isCustomDeviceNOMI3MiniStyle() {
		// Unlike the model checks above, this is an exact, case-sensitive equality, so nomi3 mini
		// does not match.
		if (buildProp != null && buildProp.getProperty(PRODUCT_NAME_PROP, null) != null)
			return buildProp.getProperty(PRODUCT_NAME_PROP, null).equals(
					NOMI3_MINI_MODEL);
		return false;
	}

	public boolean isEMUI() {
		return isEMUIStyle();
	}

	public boolean isEMUIAndTheme1() {
		// Only the exact theme value 1 counts. The value 2 is handled by isEMUIAndTheme2, and
		// neither method checks isEMUIStyle().
		if (buildProp != null && buildProp.getProperty(HW_THEME_PROP, null) != null)
			return buildProp.getProperty(HW_THEME_PROP, null).equals("1");
		return false;
	}

	public boolean isEMUIAndTheme2() {
		if (buildProp != null && buildProp.getProperty(HW_THEME_PROP, null) != null)
			return buildProp.getProperty(HW_THEME_PROP, null).equals("2");
		return false;
	}

	public boolean isEMUIStyle() {
		boolean result = false;
		try {
			// Any one of the four keys marks the system, and the || chain stops at the first key
			// found.
			if (buildProp.getProperty(EMUI_VERSION_PROP, null) != null
					|| buildProp.getProperty(HUAWEI_SW_VERSION_PROP, null) != null
					|| buildProp.getProperty(HW_EMUI_API_LEVEL_PROP, null) != null
					|| buildProp.getProperty(HW_SYSTEM_VERSION_PROP, null) != null)
				result = true;

		} catch (Exception e) {

		}
		return result;
	}

	public boolean isFlyMeOSThanFiveForSystemVersion() {
		boolean result = false;
		try {
			Method flyme = Build.class.getMethod("hasSmartBar");
			if (flyme != null) {
				// Reached only when Build exposes a public hasSmartBar method. The single
				// character at index 9 of Build.DISPLAY is taken as the major version: for
				// ABCDEFGHI5xyz that character is 5, and 5 >= 5 gives true. A shorter string or a
				// non-digit at that index throws and falls to the catch.
				String digit = Build.DISPLAY.substring(9, 10);
				int version = Integer.valueOf(digit).intValue();
				result = version >= 5;
			}
		} catch (Exception e) {
			// Fallback when hasSmartBar is missing or the index-9 parse failed, and only when
			// FLYME_SETUP_PROP exists. All non-digits are stripped from Build.DISPLAY and the
			// first remaining digit is the version, so A 4.2.1 becomes 421 and 4 < 5 gives false.
			// With no digits left, result stays false.
			if (buildProp != null && buildProp.getProperty(FLYME_SETUP_PROP, null) != null) {
				String displayString = Build.DISPLAY;
				String numbers = Pattern.compile("[^0-9]").matcher(
						displayString).replaceAll("").trim();
				if (!TextUtils.isEmpty(numbers))
					return Integer.valueOf((numbers.substring(0, 1)))
							.intValue() >= 5;
			}
		}
		return result;
	}

	public boolean isFlyme() {
		return isFlymeStyle();
	}

	public boolean isFlymeAdd() {
		boolean result = false;
		try {
			if (buildProp.getProperty(FLYME_SETUP_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isFlymeStyle() {
		// Starts true so that finding the hasSmartBar method by reflection is enough. When
		// getMethod throws, the answer falls back to the presence of FLYME_SETUP_PROP through
		// isFlymeAdd().
		boolean result = true;
		try {
			Method flyme = Build.class.getMethod("hasSmartBar");
			if (flyme == null)
				result = false;
		} catch (Exception e) {
			if (isFlymeAdd())
				return true;
			return false;
		}
		return result;
	}

	public boolean isGioNeeStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(GIONEE_EXT_MODEL_PROP, null) != null
					|| buildProp.getProperty(GIONEE_EXT_VERSION_PROP, null) != null)
				result = true;
		} catch (Exception e) {

		}
		return result;
	}

	public boolean isHideNotifyEMUI() {
		// Uses exactly the test of isEMUIStyle(), with no separate notification-specific key.
		return isEMUIStyle();
	}

	public boolean isLeTvStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(LETV_EUI_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * LENOVO_SERIES_PROP also feeds IsLenovo4IconFolder, so a device with that key passes this
	 * check even when its series fails the folder test.
	 */
	public boolean isLenovoStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(LENOVO_DEVICE_PROP, null) != null
					|| buildProp.getProperty(LENOVO_SERIES_PROP, null) != null
					|| buildProp.getProperty(LENOVO_SIGNALBARS_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isMIUI() {
		return isMIUIStyle();
	}

	public boolean isMIUIStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(MIUI_VERSION_CODE_PROP, null) != null
					|| buildProp
							.getProperty(MIUI_VERSION_NAME_PROP, null) != null
					|| buildProp.getProperty(MIUI_STORAGE_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isOPPOStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(OPPO_THEME_VERSION_PROP, null) != null
					|| buildProp.getProperty(OPPO_ROM_VERSION_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isSamsungExtStyle() {
		return false;
	}

	public boolean isSamsungStyle() {
		return false;
	}

	public boolean isSamsungThanFiveForSystemVersion() {
		if (isSamsungStyle()) {
			try {
				// Parses the two characters at indices 3 and 4 of Build.DISPLAY as a number:
				// ABC37X gives 37, and 37 >= 36 is true. A short string or non-digits throw and
				// end in false.
				return Integer.valueOf(Build.DISPLAY.substring(3, 5))
						.intValue() >= 36;
			} catch (Exception e) {

			}
		}
		return false;

	}

	public boolean isVIVOStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(VIVO_ROM_VERSION_PROP, null) != null
					|| buildProp.getProperty(VIVO_HARDWARE_VERSION_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public boolean isYunOS() {
		return isYunOSStyle();
	}

	public boolean isYunOSStyle() {
		boolean result = false;
		try {
			if (buildProp.getProperty(YUNOS_VERSION_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 判断系统是否为基于YunOS的系统（Flyme 除外）
	 */
	public boolean isYunOsSystem() {
		// Checks isFlyme() first, so a device matching that test is never reported here even when
		// the yunos keys exist.
		if (isFlyme())
			return false;
		return isYunOsSystemStyle();
	}

	public boolean isYunOsSystemStyle() {
		boolean result = false;
		try {
			// YUNOS_VERSION_KEY holds the same key as YUNOS_VERSION_PROP, so this differs from
			// isYunOSStyle() only by also accepting YUNOS_MODEL_PROP.
			if (buildProp.getProperty(YUNOS_VERSION_KEY, null) != null
					|| buildProp.getProperty(YUNOS_MODEL_PROP, null) != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}
}

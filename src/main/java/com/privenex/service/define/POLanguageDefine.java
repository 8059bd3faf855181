/*
 * Maps language codes to the name of a character set for text encoding. The LOCALE_STR constants
 * number languages from 0 to 35, with -1 for unknown. getEncodingType groups them with stacked
 * case labels so that several languages share one charset name. Codes with no case, including -1,
 * get the default.
 */
package com.privenex.service.define;

public class POLanguageDefine {
	/**
	 * The codes run consecutively from 0 (Arabic) to 35 (UTF8). getEncodingType matches on these
	 * values only, so renumbering a constant changes which charset it gets.
	 */
	public final static int LOCALE_STR_UNKNOWN = -1;
    public final static int LOCALE_STR_ARABIC = 0;
    public final static int LOCALE_STR_BULGARIAN =1;
    public final static int LOCALE_STR_CHINESE = 2;
    public final static int LOCALE_STR_CROATIAN = 3;
    public final static int LOCALE_STR_CZECH = 4;
    public final static int LOCALE_STR_DANISH = 5;
    public final static int LOCALE_STR_DUTCH = 6;
    public final static int LOCALE_STR_ENGLISH = 7;
    public final static int LOCALE_STR_ESTONIAN = 8;
    public final static int LOCALE_STR_FINNISH = 9;
    public final static int LOCALE_STR_FRENCH = 10;
    public final static int LOCALE_STR_GERMAN = 11;
    public final static int LOCALE_STR_GREEK = 12;
    public final static int LOCALE_STR_HEBREW = 13;
    public final static int LOCALE_STR_HUNGARIAN = 14;
    public final static int LOCALE_STR_ICELANDIC = 15;
    public final static int LOCALE_STR_ITALIAN = 16;
    public final static int LOCALE_STR_JAPANESE = 17;
    public final static int LOCALE_STR_KAZAKHSTAN = 18;
    public final static int LOCALE_STR_KOREAN = 19;
    public final static int LOCALE_STR_LATVIAN = 20;
    public final static int LOCALE_STR_LITHUANIAN = 21;
    public final static int LOCALE_STR_MACEDONIAN = 22;
    public final static int LOCALE_STR_NORWEGIAN = 23;
    public final static int LOCALE_STR_POLISH = 24;
    public final static int LOCALE_STR_PORTUGUESE = 25;
    public final static int LOCALE_STR_ROMANIAN = 26;
    public final static int LOCALE_STR_RUSSIAN = 27;
    public final static int LOCALE_STR_SERBIAN = 28;
    public final static int LOCALE_STR_SLOVAK = 29;
    public final static int LOCALE_STR_SLOVENIAN = 30;
    public final static int LOCALE_STR_SPANISH = 31;
    public final static int LOCALE_STR_SWEDISH = 32;
    public final static int LOCALE_STR_TURKISH = 33;
    public final static int LOCALE_STR_VIETNAMESE = 34;
    public final static int LOCALE_STR_UTF8 = 35;
    
    public static String getEncodingType(int languageType) {        
        // This default is returned for any code not matched below. For example, -1 and an
        // out-of-range 99 both give "windows-949".
        String codepage = "windows-949";
        switch (languageType) {
            // Each group of stacked labels falls through to one block. So Bulgarian (1),
            // Kazakhstan (18), Macedonian (22) and Russian (27) all give "windows-1251".
            case LOCALE_STR_BULGARIAN:
            case LOCALE_STR_RUSSIAN:
            case LOCALE_STR_KAZAKHSTAN:
            case LOCALE_STR_MACEDONIAN: {
                codepage = "windows-1251";
            }
            break;
        case LOCALE_STR_GREEK: {
            codepage = "windows-1253";
        }
        break;
        case LOCALE_STR_TURKISH: {
            codepage = "windows-1254";
        }
        break;
        // Hebrew gets "utf-8", the same result as the explicit LOCALE_STR_UTF8 code.
        case LOCALE_STR_HEBREW: {
            codepage = "utf-8";
        }
        break;
        case LOCALE_STR_VIETNAMESE: {
            codepage = "windows-1258";
        }
        break;
        // English and Korean are listed explicitly but return the same value as the default.
        case LOCALE_STR_ENGLISH:
        case LOCALE_STR_KOREAN: {
            codepage = "windows-949";
        }
        break;
        case LOCALE_STR_CHINESE: {
            codepage = "windows-950";
        }
        break;
        case LOCALE_STR_ARABIC: {
            codepage = "windows-1256";
        }
        break;
        case LOCALE_STR_JAPANESE: {
            codepage = "EUC-JP";
        }
        break;
        // Estonian, Latvian and Lithuanian all share "ISO-8859-4".
        case LOCALE_STR_ESTONIAN:
        case LOCALE_STR_LATVIAN: // fall through		        
        case LOCALE_STR_LITHUANIAN: {
            codepage = "ISO-8859-4";
        }
        break;
        case LOCALE_STR_UTF8: {
            codepage = "utf-8";
        }
        break;
        // These eight central-European codes share "windows-1250". The following eleven
        // western-European codes share "windows-1252".
        case LOCALE_STR_HUNGARIAN:
        case LOCALE_STR_POLISH:
        case LOCALE_STR_ROMANIAN:
        case LOCALE_STR_SERBIAN:
        case LOCALE_STR_SLOVAK:
        case LOCALE_STR_SLOVENIAN:
        case LOCALE_STR_CROATIAN: // fall through
        case LOCALE_STR_CZECH: {
            codepage = "windows-1250";
        }
        break;
    	case LOCALE_STR_ITALIAN:    
        case LOCALE_STR_ICELANDIC:
        case LOCALE_STR_NORWEGIAN:        
        case LOCALE_STR_PORTUGUESE:
        case LOCALE_STR_FRENCH:
        case LOCALE_STR_SPANISH:
        case LOCALE_STR_GERMAN:
        case LOCALE_STR_DANISH:
        case LOCALE_STR_SWEDISH:
    	case LOCALE_STR_FINNISH:
        case LOCALE_STR_DUTCH: {
            codepage = "windows-1252";
        }
        break;
        // Reached by -1 and any unlisted value, which leaves codepage at its initial default.
        default: break;
    	}
        return codepage;
    }
    

}

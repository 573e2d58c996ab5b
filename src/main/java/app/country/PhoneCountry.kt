/*
 * Builds PhoneCountry values, each pairing a two-letter ISO code with a dialing calling code and a
 * display name read from a string resource named "country_" plus that code. A static table, filled
 * once in the companion's init block, is the only source that getCountryByIso searches, and the
 * other lookups end in it. getCountryByPhoneNumber turns one of three dial prefixes into an ISO
 * code, while detectCurrentCountry reads the mobile network country, then the session city, and
 * finally settles on Sweden. Instances sort by display name so that lists of them can be shown
 * alphabetically.
 */
package app.country

import app.booking.sync.UserSession
import app.util.UiUtils
import android.content.Context
import android.telephony.TelephonyManager
import com.lorrora.bruce.api.model.Country
import java.util.Locale

/**
 * One selectable country. callingCode holds digits only, exactly as stored in the table (for
 * example "46", not "+46"), and all three properties are fixed at construction.
 */
class PhoneCountry(val isoAlpha2Code: String, val name: String, val callingCode: String) :
    Comparable<PhoneCountry> {

    /**
     * Holds the shared table and the factory functions; each factory takes a Context only so that
     * it can resolve the localized name through UiUtils.
     */
    companion object {
        /**
         * Ordered list of (ISO code, calling code) pairs with upper-case keys. Several keys share
         * a calling code, for example "RU" and "KZ" both map to "7", and "AU", "CC" and "CX" all
         * map to "61". The table can therefore be searched by ISO code, but a calling code on its
         * own does not pick out one country. getCountryCodes returns this same list typed as
         * read-only, with no copy made.
         */
        private val countryCodes: MutableList<Pair<String, String>> = ArrayList()
        fun getCountryCodes(): List<Pair<String, String>> {
            return countryCodes
        }

        /**
         * Runs once, when the companion is first initialized, so the list is complete before any
         * lookup reads it. Entry order matters only because getCountryByIso stops at the first key
         * that matches.
         */
        init {
            countryCodes.add(Pair("BD", "880"))
            countryCodes.add(Pair("BE", "32"))
            countryCodes.add(Pair("BF", "226"))
            countryCodes.add(Pair("BG", "359"))
            countryCodes.add(Pair("BA", "387"))
            countryCodes.add(Pair("WF", "681"))
            countryCodes.add(Pair("BL", "590"))
            countryCodes.add(Pair("BN", "673"))
            countryCodes.add(Pair("BO", "591"))
            countryCodes.add(Pair("BH", "973"))
            countryCodes.add(Pair("BI", "257"))
            countryCodes.add(Pair("BJ", "229"))
            countryCodes.add(Pair("BT", "975"))
            countryCodes.add(Pair("BW", "267"))
            countryCodes.add(Pair("WS", "685"))
            countryCodes.add(Pair("BQ", "599"))
            countryCodes.add(Pair("BR", "55"))
            countryCodes.add(Pair("BY", "375"))
            countryCodes.add(Pair("BZ", "501"))
            countryCodes.add(Pair("RU", "7"))
            countryCodes.add(Pair("RW", "250"))
            countryCodes.add(Pair("RS", "381"))
            countryCodes.add(Pair("TL", "670"))
            countryCodes.add(Pair("RE", "262"))
            countryCodes.add(Pair("TM", "993"))
            countryCodes.add(Pair("TJ", "992"))
            countryCodes.add(Pair("RO", "40"))
            countryCodes.add(Pair("TK", "690"))
            countryCodes.add(Pair("GW", "245"))
            countryCodes.add(Pair("GT", "502"))
            countryCodes.add(Pair("GR", "30"))
            countryCodes.add(Pair("GQ", "240"))
            countryCodes.add(Pair("GP", "590"))
            countryCodes.add(Pair("JP", "81"))
            countryCodes.add(Pair("GY", "592"))
            countryCodes.add(Pair("GF", "594"))
            countryCodes.add(Pair("GE", "995"))
            countryCodes.add(Pair("GB", "44"))
            countryCodes.add(Pair("GA", "241"))
            countryCodes.add(Pair("SV", "503"))
            countryCodes.add(Pair("GN", "224"))
            countryCodes.add(Pair("GM", "220"))
            countryCodes.add(Pair("GL", "299"))
            countryCodes.add(Pair("GI", "350"))
            countryCodes.add(Pair("GH", "233"))
            countryCodes.add(Pair("OM", "968"))
            countryCodes.add(Pair("TN", "216"))
            countryCodes.add(Pair("JO", "962"))
            countryCodes.add(Pair("HR", "385"))
            countryCodes.add(Pair("HT", "509"))
            countryCodes.add(Pair("HU", "36"))
            countryCodes.add(Pair("HK", "852"))
            countryCodes.add(Pair("HN", "504"))
            countryCodes.add(Pair("VE", "58"))
            countryCodes.add(Pair("PS", "970"))
            countryCodes.add(Pair("PW", "680"))
            countryCodes.add(Pair("PT", "351"))
            countryCodes.add(Pair("SJ", "47"))
            countryCodes.add(Pair("PY", "595"))
            countryCodes.add(Pair("IQ", "964"))
            countryCodes.add(Pair("PA", "507"))
            countryCodes.add(Pair("PF", "689"))
            countryCodes.add(Pair("PG", "675"))
            countryCodes.add(Pair("PE", "51"))
            countryCodes.add(Pair("PK", "92"))
            countryCodes.add(Pair("PH", "63"))
            countryCodes.add(Pair("PN", "870"))
            countryCodes.add(Pair("PL", "48"))
            countryCodes.add(Pair("PM", "508"))
            countryCodes.add(Pair("ZM", "260"))
            countryCodes.add(Pair("EH", "212"))
            countryCodes.add(Pair("EE", "372"))
            countryCodes.add(Pair("EG", "20"))
            countryCodes.add(Pair("ZA", "27"))
            countryCodes.add(Pair("EC", "593"))
            countryCodes.add(Pair("IT", "39"))
            countryCodes.add(Pair("VN", "84"))
            countryCodes.add(Pair("SB", "677"))
            countryCodes.add(Pair("ET", "251"))
            countryCodes.add(Pair("SO", "252"))
            countryCodes.add(Pair("ZW", "263"))
            countryCodes.add(Pair("SA", "966"))
            countryCodes.add(Pair("ES", "34"))
            countryCodes.add(Pair("ER", "291"))
            countryCodes.add(Pair("ME", "382"))
            countryCodes.add(Pair("MD", "373"))
            countryCodes.add(Pair("MG", "261"))
            countryCodes.add(Pair("MF", "590"))
            countryCodes.add(Pair("MA", "212"))
            countryCodes.add(Pair("MC", "377"))
            countryCodes.add(Pair("UZ", "998"))
            countryCodes.add(Pair("MM", "95"))
            countryCodes.add(Pair("ML", "223"))
            countryCodes.add(Pair("MO", "853"))
            countryCodes.add(Pair("MN", "976"))
            countryCodes.add(Pair("MH", "692"))
            countryCodes.add(Pair("MK", "389"))
            countryCodes.add(Pair("MU", "230"))
            countryCodes.add(Pair("MT", "356"))
            countryCodes.add(Pair("MW", "265"))
            countryCodes.add(Pair("MV", "960"))
            countryCodes.add(Pair("MQ", "596"))
            countryCodes.add(Pair("MR", "222"))
            countryCodes.add(Pair("UG", "256"))
            countryCodes.add(Pair("TZ", "255"))
            countryCodes.add(Pair("MY", "60"))
            countryCodes.add(Pair("MX", "52"))
            countryCodes.add(Pair("IL", "972"))
            countryCodes.add(Pair("FR", "33"))
            countryCodes.add(Pair("SH", "290"))
            countryCodes.add(Pair("FI", "358"))
            countryCodes.add(Pair("FJ", "679"))
            countryCodes.add(Pair("FK", "500"))
            countryCodes.add(Pair("FM", "691"))
            countryCodes.add(Pair("FO", "298"))
            countryCodes.add(Pair("NI", "505"))
            countryCodes.add(Pair("NL", "31"))
            countryCodes.add(Pair("NO", "47"))
            countryCodes.add(Pair("NA", "264"))
            countryCodes.add(Pair("VU", "678"))
            countryCodes.add(Pair("NC", "687"))
            countryCodes.add(Pair("NE", "227"))
            countryCodes.add(Pair("NF", "672"))
            countryCodes.add(Pair("NG", "234"))
            countryCodes.add(Pair("NZ", "64"))
            countryCodes.add(Pair("NP", "977"))
            countryCodes.add(Pair("NR", "674"))
            countryCodes.add(Pair("NU", "683"))
            countryCodes.add(Pair("CK", "682"))
            countryCodes.add(Pair("CI", "225"))
            countryCodes.add(Pair("CH", "41"))
            countryCodes.add(Pair("CO", "57"))
            countryCodes.add(Pair("CN", "86"))
            countryCodes.add(Pair("CM", "237"))
            countryCodes.add(Pair("CL", "56"))
            countryCodes.add(Pair("CC", "61"))
            countryCodes.add(Pair("CG", "242"))
            countryCodes.add(Pair("CF", "236"))
            countryCodes.add(Pair("CD", "243"))
            countryCodes.add(Pair("CZ", "420"))
            countryCodes.add(Pair("CY", "357"))
            countryCodes.add(Pair("CX", "61"))
            countryCodes.add(Pair("CR", "506"))
            countryCodes.add(Pair("CW", "599"))
            countryCodes.add(Pair("CV", "238"))
            countryCodes.add(Pair("CU", "53"))
            countryCodes.add(Pair("SZ", "268"))
            countryCodes.add(Pair("SY", "963"))
            countryCodes.add(Pair("SX", "599"))
            countryCodes.add(Pair("KG", "996"))
            countryCodes.add(Pair("KE", "254"))
            countryCodes.add(Pair("SS", "211"))
            countryCodes.add(Pair("SR", "597"))
            countryCodes.add(Pair("KI", "686"))
            countryCodes.add(Pair("KH", "855"))
            countryCodes.add(Pair("KM", "269"))
            countryCodes.add(Pair("ST", "239"))
            countryCodes.add(Pair("SK", "421"))
            countryCodes.add(Pair("KR", "82"))
            countryCodes.add(Pair("SI", "386"))
            countryCodes.add(Pair("KP", "850"))
            countryCodes.add(Pair("KW", "965"))
            countryCodes.add(Pair("SN", "221"))
            countryCodes.add(Pair("SM", "378"))
            countryCodes.add(Pair("SL", "232"))
            countryCodes.add(Pair("SC", "248"))
            countryCodes.add(Pair("KZ", "7"))
            countryCodes.add(Pair("SG", "65"))
            countryCodes.add(Pair("SE", "46"))
            countryCodes.add(Pair("SD", "249"))
            countryCodes.add(Pair("DJ", "253"))
            countryCodes.add(Pair("DK", "45"))
            countryCodes.add(Pair("DE", "49"))
            countryCodes.add(Pair("YE", "967"))
            countryCodes.add(Pair("DZ", "213"))
            countryCodes.add(Pair("US", "1"))
            countryCodes.add(Pair("UY", "598"))
            countryCodes.add(Pair("YT", "262"))
            countryCodes.add(Pair("LB", "961"))
            countryCodes.add(Pair("LA", "856"))
            countryCodes.add(Pair("TV", "688"))
            countryCodes.add(Pair("TW", "886"))
            countryCodes.add(Pair("TR", "90"))
            countryCodes.add(Pair("LK", "94"))
            countryCodes.add(Pair("LI", "423"))
            countryCodes.add(Pair("LV", "371"))
            countryCodes.add(Pair("TO", "676"))
            countryCodes.add(Pair("LT", "370"))
            countryCodes.add(Pair("LU", "352"))
            countryCodes.add(Pair("LR", "231"))
            countryCodes.add(Pair("LS", "266"))
            countryCodes.add(Pair("TH", "66"))
            countryCodes.add(Pair("TG", "228"))
            countryCodes.add(Pair("TD", "235"))
            countryCodes.add(Pair("LY", "218"))
            countryCodes.add(Pair("VA", "379"))
            countryCodes.add(Pair("AE", "971"))
            countryCodes.add(Pair("AD", "376"))
            countryCodes.add(Pair("AF", "93"))
            countryCodes.add(Pair("IS", "354"))
            countryCodes.add(Pair("IR", "98"))
            countryCodes.add(Pair("AM", "374"))
            countryCodes.add(Pair("AL", "355"))
            countryCodes.add(Pair("AO", "244"))
            countryCodes.add(Pair("AR", "54"))
            countryCodes.add(Pair("AU", "61"))
            countryCodes.add(Pair("AT", "43"))
            countryCodes.add(Pair("AW", "297"))
            countryCodes.add(Pair("IN", "91"))
            countryCodes.add(Pair("AZ", "994"))
            countryCodes.add(Pair("IE", "353"))
            countryCodes.add(Pair("ID", "62"))
            countryCodes.add(Pair("UA", "380"))
            countryCodes.add(Pair("QA", "974"))
            countryCodes.add(Pair("MZ", "258"))
        }

        // Only Swedish, Danish and Norwegian prefixes are recognized
        private fun countryIsoFromDialPrefix(phone: String): String? {
            // Matching needs the literal leading "+", so "004612345" or "4612345" gives null, as
            // does any prefix other than the three shown. Because the three prefixes do not
            // overlap, the order of the checks does not change the result. For example,
            // "+4712345678" fails the "+46" and "+45" checks, matches "+47" and yields "NO".
            var foundIso: String? = null
            if (phone.startsWith("+46")) {
                foundIso = "SE"
            } else if (phone.startsWith("+45")) {
                foundIso = "DK"
            } else if (phone.startsWith("+47")) {
                foundIso = "NO"
            }
            return foundIso
        }

        /**
         * Never returns null. When iso is null or has no entry in the table, it builds Sweden
         * directly with calling code "46" without searching the table, and it still takes the name
         * from the "country_SE" resource.
         */
        private fun getCountryOrSwedenFallback(c: Context, iso: String?): PhoneCountry {
            var phoneCountry = getCountryByIso(c, iso)
            if (phoneCountry == null) {
                val name = UiUtils.getStringResourceByName(c, "country_SE")
                phoneCountry = PhoneCountry("SE", name, "46")
            }
            return phoneCountry
        }

        /**
         * Returns null when iso is null, since the scan is then skipped, or when no key matches.
         * Matching is an exact, case-sensitive string comparison against upper-case keys, so "se"
         * finds nothing. The name resource is looked up only after a calling code has been found.
         * For example, "DK" finds "45" and yields PhoneCountry("DK", <country_DK string>, "45").
         */
        fun getCountryByIso(c: Context, iso: String?): PhoneCountry? {
            var phoneCountry: PhoneCountry? = null
            var callingCode: String? = null
            if (iso != null) {
                for (pair in getCountryCodes()) {
                    if (pair.first == iso) {
                        callingCode = pair.second
                        break
                    }
                }
            }
            // A found calling code already implies that iso was non-null, but both checks are kept
            // so the compiler can treat both values as non-null for the constructor call.
            if (callingCode != null && iso != null) {
                val name = UiUtils.getStringResourceByName(c, "country_$iso")
                phoneCountry = PhoneCountry(iso, name, callingCode)
            }
            return phoneCountry
        }

        /**
         * Returns null unless the number starts with "+46", "+45" or "+47" and the matching ISO
         * code is in the table. Unlike detectCurrentCountry, this path applies no Sweden fallback,
         * so callers must handle null.
         */
        fun getCountryByPhoneNumber(c: Context, phone: String): PhoneCountry? {
            return getCountryByIso(c, countryIsoFromDialPrefix(phone))
        }

        /**
         * Chooses a source for the ISO code in a fixed order: network country, then session city,
         * then Sweden through getCountryOrSwedenFallback. The result is therefore never null.
         */
        fun detectCurrentCountry(c: Context): PhoneCountry {
            val tm: TelephonyManager = c.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val networkCountryIso: String? = tm.networkCountryIso
            val isoCode: String?
            isoCode = if (networkCountryIso != null) {
                networkCountryIso.uppercase(Locale.ROOT)
            } else {
                // Used only when the telephony service reports no network country at all. Whatever
                // code Country.getIsoAlpha2Code gives for the session's cityId is then passed on
                // unchanged, with no upper-casing.
                Country.getIsoAlpha2Code(UserSession.getInstance(c).cityId)
            }
            return getCountryOrSwedenFallback(c, isoCode)
        }
    }

    /**
     * Orders by display name, ignoring case, rather than by ISO code or calling code, so a sorted
     * list follows the localized names. Two countries whose names differ only in letter case
     * compare as equal.
     */
    override fun compareTo(o: PhoneCountry): Int {
        return name.compareTo(o.name, ignoreCase = true)
    }
}

/*
 * Receives the form fields of an Apple sign-in page from a WebView and turns them into an id
 * token, email and name for a callback. injectFormParser runs a script that serialises every form
 * as "name=value|" pairs and hands the string to processFormData. The script can only reach this
 * class if the bridge is added to the WebView under the JavaScript name
 * AppleSignInJavascriptInterface. processFormData runs once per form on the page, so the callback
 * can fire several times.
 */
package com.lorrora.bruce.app.sso.apple

import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import logging.Logger
import com.google.gson.Gson

class AppleSignInBridge internal constructor(private val callback: SignInCallback) {

    fun injectFormParser(webView: WebView) {
        webView.loadUrl("javascript:$PARSE_FORM_SCRIPT")
    }

    @JavascriptInterface
    fun processFormData(formData: String) {
        // For example, "code=abc|id_token=h.p.s|" splits into "code=abc", "id_token=h.p.s" and a
        // trailing empty entry, which matches nothing.
        val formDataArray = formData.split("|")

        var idToken: String? = null
        var userData: String? = null

        for (s in formDataArray) {
            if (s.contains("id_token")) {
                idToken = s
                break
            }
        }

        for (s in formDataArray) {
            if (s.contains("user")) {
                userData = s
                break
            }
        }

        var token: String? = null
        if (idToken != null) {
            // Everything after the first '=' is kept, so a value that itself contains '=' stays
            // whole.
            token = idToken.substringAfter("=")
        }

        var email: String? = null
        var firstName: String? = null
        var lastName: String? = null
        if (token != null) {
            try {
                // The id token is a JWT with dot-separated parts, and index 1 is its URL-safe
                // Base64 JSON payload; a token with no dot throws here and is caught below.
                if (userData == null) {
                    // Without user data, the email is read from the id token's payload
                    val splitHash = token.split("\\.".toRegex()).toTypedArray()
                    val jsonParser = Gson()
                    @Suppress("UNCHECKED_CAST")
                    val hashMap = (jsonParser.fromJson(
                        String(Base64.decode(splitHash[1], Base64.URL_SAFE)),
                        Map::class.java
                    ) as Map<String, Any?>)

                    email = hashMap["email"] as String?
                } else {
                    val userBody = userData.substringAfter("=")
                    @Suppress("UNCHECKED_CAST")
                    val userResponse = Gson().fromJson(userBody, Map::class.java) as Map<String, Any>
                    email = userResponse["email"] as String?
                    @Suppress("UNCHECKED_CAST")
                    val hashMap = userResponse["name"] as Map<String, Any?>?
                    firstName = hashMap?.get("firstName") as String?
                    lastName = hashMap?.get("lastName") as String?
                }
            } catch (e: Exception) {
                Logger.error(e, "Failed to parse user info")
            }
        }
        // Called even when no id_token field was found, in which case every argument is null; as a
        // JavascriptInterface method this runs on the WebView's bridge thread, not the UI thread.
        callback.onAppleUser(token, email, firstName, lastName)
    }

    interface SignInCallback {
        fun onAppleUser(idToken: String?, email: String?, firstName: String?, lastName: String?)
    }

    companion object {
        private const val PARSE_FORM_SCRIPT = ("function parseForm(form) {\n" +
                "    var values = '';\n" +
                "    for(var i = 0 ; i < form.elements.length; i++){\n" +
                "        values += \n" +
                "            form.elements[i].name + \n" +
                "            '=' + \n" +
                "            form.elements[i].value + \n" +
                "            '|'\n" +
                "    }\n" +
                "    \n" +
                "    AppleSignInJavascriptInterface.processFormData(values);\n" +
                "}\n" +
                "\n" +
                "for(var i = 0 ; i < document.forms.length ; i++) {\n" +
                "    parseForm(document.forms[i]);\n" +
                "}")
    }
}

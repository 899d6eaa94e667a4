package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The CA file the native resolver uses for its HTTPS calls: the certificates the system trusts,
 * written once as PEM into the app's files directory.
 */
public class HttpsCertificate {

	private static final String PEM_FILE = "smartroute_ca.pem";

	public static File getLocalPemFile(Context context) {
		return new File(context.getFilesDir(), PEM_FILE);
	}

	/** Writes the PEM file unless it is already there; a failure leaves no file. */
	public static void init(Context context) {
		File file = getLocalPemFile(context);
		if (file.exists()) {
			return;
		}
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			StringBuilder pem = new StringBuilder();
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					for (X509Certificate cert : ((X509TrustManager) manager).getAcceptedIssuers()) {
						appendPem(pem, cert.getEncoded());
					}
				}
			}
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(pem.toString().getBytes(Charset.forName("US-ASCII")));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			file.delete();
			e.printStackTrace();
		}
	}

	private static void appendPem(StringBuilder pem, byte[] der) {
		String base64 = Base64.encodeToString(der, Base64.NO_WRAP);
		pem.append("-----BEGIN CERTIFICATE-----\n");
		for (int i = 0; i < base64.length(); i += 64) {
			pem.append(base64, i, Math.min(base64.length(), i + 64)).append('\n');
		}
		pem.append("-----END CERTIFICATE-----\n");
	}
}

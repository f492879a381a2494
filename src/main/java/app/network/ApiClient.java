package app.network;

import a.h.e.i;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import p.b0;
import p.c0;
import p.f0.g.f;
import p.t;
import p.w;
import p.z;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import vide.xplayer.videoplayer.mediaplayer.api.APIServices;

public class ApiClient {
    public static Retrofit retrofit;
        public static final ApiClient instance = new ApiClient();

            public ApiClient() {
                p.g0.a_2 logging = new p.g0.a_2();
                logging.a_5 = p.g0.a_2.a_3.BODY;
                w.b builder = new w.b();
                // Three timeouts are all set to two minutes.
                builder.t = p.f0.c.d("timeout", 2L, TimeUnit.MINUTES);
                builder.s = p.f0.c.d("timeout", 2L, TimeUnit.MINUTES);
                builder.u = p.f0.c.d("timeout", 2L, TimeUnit.MINUTES);
                // Successful JSON responses are handed on with their re-serialized body
                t interceptor = new t() {
                    @Override
                    public final b0 a(t.a_2 chain) {
                        b0 originalResponse = null;
                        try {
                            z request = ((f) chain).f;
                            originalResponse = ((f) chain).a(request);
                            if (originalResponse.e != 200) {
                                return originalResponse;
                            }
                            // A response body can be read only once, so every path after this
                            // returns a copy built from responseBodyString.
                            String responseBodyString = originalResponse.i.string();
                            try {
                                // The body must be a JSON object. A top-level array or plain text
                                // fails here and falls to the catch, which keeps the text
                                // unchanged.
                                JSONObject jsonObjectOrig = new JSONObject(responseBodyString);
                                // Re-serializing drops the original whitespace, so the returned
                                // body can differ from the raw one.
                                String responseString = jsonObjectOrig.toString();
                                logChunked(ApiClient.this, "" + responseString);
                                b0.a_2 rs = new b0.a_2(originalResponse);
                                rs.g = c0.create(originalResponse.i.contentType(), responseString);
                                return rs.a();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The body has already been read, so it is handed on as a fresh copy
                                b0.a_2 rs = new b0.a_2(originalResponse);
                                rs.g = c0.create(originalResponse.i.contentType(), responseBodyString);
                                return rs.a();
                            }
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return originalResponse;
                    }
                };

                // The rewriting interceptor is added before the logging one.
                builder.d_4.add(interceptor);
                builder.d_4.add(logging);
                w client = new w(builder);
                // retrofit is static and assigned only once, so only the first client built here
                // is ever used.
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder().baseUrl("https://www.instagram.com/")
                            .addConverterFactory(GsonConverterFactory.create(new i()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build();
                }
            }

            /**
             * Each call creates a new service proxy from the shared Retrofit.
             */
            public APIServices getApiServices() {
                return retrofit.create(APIServices.class);
            }

            // Splits the text into chunks of 4050 characters; the chunks are not used
            public static void logChunked(ApiClient client, String str) {
                // Throws NullPointerException when client is null.
                Objects.requireNonNull(client);
                int maxLogSize = 4050;
                // For 9000 characters, i runs 0 to 2, giving 0–4050, 4050–8100 and 8100–9000. For
                // exactly 8100, the last chunk is empty.
                for (int i = 0; i <= str.length() / maxLogSize; i++) {
                    int start = i * maxLogSize;
                    int end = (i + 1) * maxLogSize;
                    end = end > str.length() ? str.length() : end;

                    if (end >= str.length()) {
                        String s = str.substring(start);
                    } else {
                        String s = str.substring(start, end);
                    }
                }
            }
        }

/*
 * Builds the shared Retrofit instance used for API calls. It is backed by an OkHttp client with
 * two-minute timeouts, a body-level logger, and an interceptor that re-serializes successful JSON
 * bodies. The static instance field runs the constructor once when the class loads. Because
 * retrofit is static and assigned only while null, any later construction builds an OkHttpClient
 * that Retrofit never uses. getApiServices then creates APIServices proxies from that Retrofit,
 * with Gson for conversion and RxJava2 call adapters.
 */
package app.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import vide.xplayer.videoplayer.mediaplayer.api.APIServices;

public class ApiClient {
    public static Retrofit retrofit;
        public static final ApiClient instance = new ApiClient();

            public ApiClient() {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // The BODY level logs headers and full bodies for both requests and responses.
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(2L, TimeUnit.MINUTES);
                builder.readTimeout(2L, TimeUnit.MINUTES);
                builder.writeTimeout(2L, TimeUnit.MINUTES);
                // Successful JSON responses are handed on with their re-serialized body
                Interceptor interceptor = new Interceptor() {
                    @Override
                    public final Response intercept(Interceptor.Chain chain) throws IOException {
                        Response originalResponse = null;
                        try {
                            Request request = chain.request();
                            originalResponse = chain.proceed(request);
                            // Any status other than 200, including 201 or 404, is returned
                            // untouched with its body still unread.
                            if (originalResponse.code() != 200) {
                                return originalResponse;
                            }
                            // string() reads and closes the body, so it cannot be read again.
                            // Every path below therefore attaches a new body built from this
                            // string.
                            String responseBodyString = originalResponse.body().string();
                            try {
                                JSONObject jsonObjectOrig = new JSONObject(responseBodyString);
                                // Parsing and then printing normalizes the JSON, so { "a" : 1 }
                                // becomes {"a":1}. A top-level array or non-JSON text throws here
                                // and takes the catch branch.
                                String responseString = jsonObjectOrig.toString();
                                logChunked(ApiClient.this, "" + responseString);
                                Response.Builder rs = originalResponse.newBuilder();
                                // Keeping the original content type lets the Gson converter still
                                // receive the response as JSON.
                                rs.body(ResponseBody.create(originalResponse.body().contentType(), responseString));
                                return rs.build();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The body has already been read, so it is handed on as a fresh copy
                                Response.Builder rs = originalResponse.newBuilder();
                                rs.body(ResponseBody.create(originalResponse.body().contentType(), responseBodyString));
                                return rs.build();
                            }
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                            throw e;
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                };

                // Application interceptors run in the order they are added. This one therefore
                // wraps the logger, which records the raw response before it is rewritten.
                builder.addInterceptor(interceptor);
                builder.addInterceptor(logging);
                OkHttpClient client = builder.build();
                if (retrofit == null) {
                    // The base URL can be overridden through the instagram.base.url system
                    // property and otherwise falls back to the default. Retrofit requires the URL
                    // to end with a slash.
                    retrofit = new Retrofit.Builder().baseUrl(System.getProperty("instagram.base.url", "https://www.instagram.com/"))
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(client)
                            .build();
                }
            }

            /**
             * Each call creates a new proxy. retrofit is set by the static instance, so it is
             * non-null once the class has loaded.
             */
            public APIServices getApiServices() {
                return retrofit.create(APIServices.class);
            }

            // Splits the text into chunks of 4050 characters; the chunks are not used
            public static void logChunked(ApiClient client, String str) {
                // A null client throws NullPointerException before any splitting starts.
                Objects.requireNonNull(client);
                int maxLogSize = 4050;
                // The loop runs length/4050 + 1 times. A 9000-character string gives passes 0 to
                // 2, covering 0-4050, 4050-8100 and 8100-9000. An exact multiple such as 8100 adds
                // a final empty chunk.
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

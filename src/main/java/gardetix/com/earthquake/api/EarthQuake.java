/*
 * Retrofit endpoints for the FDSN event service, both asking for GeoJSON and both filtered by
 * start time, end time and minimum magnitude.
 */
package gardetix.com.earthquake.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import gardetix.com.earthquake.responce.CountRes;
import gardetix.com.earthquake.responce.EarthQuakeRes;

public interface EarthQuake {
    @GET("query?format=geojson")
    Call<EarthQuakeRes> query(@Query("starttime") String startDate,@Query("endtime") String endDate,
                              @Query("minmagnitude") String minmagnitude);
    /**
     * This returns how many events match the filters, not the events themselves.
     */
    @GET("count?format=geojson")
    Call<CountRes> count(@Query("starttime") String startDate,@Query("endtime") String endDate,
                              @Query("minmagnitude") String minmagnitude);
}

/*
 * Resolves places in two ways: the constructor asks the device's Android Geocoder for one
 * English-language result at a coordinate and fills the instance fields, while the two static
 * methods send an HTTP GET to the geocode JSON endpoint under mapsApiHost and return fixed-layout
 * String arrays. The constructor swallows every exception, so any field it did not reach stays
 * null. Both static methods open a fresh client per call and always shut it down. They share one
 * parsing path: first result, its geometry location, then a scan of address_components by type.
 * Any network, status or parse failure yields an array of nulls.
 */
package com.zenvomex.mobileapp.maps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AddressLookup {
   /** Host of the Google web APIs (geocode, directions); a setting, so a run can point it elsewhere. */
   public static String mapsApiHost = "http://maps.googleapis.com";

   /**
    * The one-line address the constructor builds; null when neither the address line nor any of
    * feature name, thoroughfare or locality was found. Callers test it for null to decide whether
    * to fall back to the web geocoder.
    */
   String address;
   private String addressLine;
   public String countryCode;
   public String countryName;
   private double latitude;
   public String locality;
   private double longitude;
   private String adminArea;
   String thoroughfare;

   /**
    * Latitude and longitude are stored before the try block, so they keep the given values even
    * when the lookup fails.
    */
   public AddressLookup(double lat, double lng, Context context) {
      this.latitude = lat;
      this.longitude = lng;

      try {
         // An English locale makes the Geocoder return names in English whatever the device
         // language is.
         Locale locale = new Locale("en");
         Geocoder geocoder = new Geocoder(context, locale);
         List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
         // With maxResults 1 the list holds at most one entry. An empty list makes get(0) throw,
         // which the catch below absorbs, leaving every name field null.
         Address addressObj = addresses.get(0);
         String addressText = addressObj.getFeatureName();
         this.countryName = addressObj.getCountryName();
         this.countryCode = addressObj.getCountryCode();
         this.adminArea = addressObj.getAdminArea();
         this.locality = addressObj.getLocality();
         // Locality falls back to the sub-admin area, and thoroughfare to the sub-locality, so the
         // address built below has something to use in more regions.
         if(this.locality == null) {
            this.locality = addressObj.getSubAdminArea();
         }

         this.thoroughfare = addressObj.getThoroughfare();
         if(this.thoroughfare == null) {
            this.thoroughfare = addressObj.getSubLocality();
         }

         this.addressLine = addressObj.getAddressLine(0);
         this.address = this.addressLine;
         // Without an address line, build one from the feature name, thoroughfare and locality.
         if(this.address == null) {
            // Worked cases: feature "12" with thoroughfare "Main St" gives "12, Main St", and
            // locality is then skipped. Feature null with thoroughfare "Main St" and locality
            // "Springfield" gives "Main St, Springfield". All three null leaves address null.
            this.address = addressText;
            if(addressText == null) {
               if(this.thoroughfare != null) {
                  this.address = this.thoroughfare;
                  if(this.locality != null) {
                     this.address = this.address + ", " + this.locality;
                  }
               } else if(this.locality != null) {
                  this.address = this.locality;
               }
            } else if(this.thoroughfare != null) {
               this.address = this.address + ", " + this.thoroughfare;
            } else if(this.locality != null) {
               this.address = this.address + ", " + this.locality;
            }
         }
      } catch (Exception e) {
      }
   }

   // Type "1" looks up an address, anything else a lat/lng pair.
   public static String[] fetchGeocode(String type, String option1, String option2) {
      String geoPathType = "latlng";
      String adminAreaLevel3 = null;
      String geolocality = null;
      String countryLongName = null;
      String adminAreaLevel2 = null;
      String countryShortName = null;
      // Slot layout: 0 latitude, 1 longitude, 2 place name, 3 country long name, 4 country short
      // name. Every slot stays null on failure.
      String[] returnVal = new String[5];
      DefaultHttpClient httpClient = new DefaultHttpClient();
      // type must be non-null, since equals is called on it.
      if(!type.equals("1")) {
         geoPathType = "latlng";
      } else {
         geoPathType = "address";
      }

      String geoPathUri = "";

      try {
         // Each option is URL-encoded on its own and the two are joined by a comma. For example,
         // type "2" with "12.5" and "77.25" gives "latlng=12.5,77.25&sensor=false". If encoding
         // throws, the query stays empty.
         geoPathUri = geoPathType + "=" + URLEncoder.encode(option1, "UTF-8") + "," + URLEncoder.encode(option2, "UTF-8") + "&sensor=false";
      } catch (UnsupportedEncodingException e) {
      }

      HttpGet httpGet = new HttpGet(mapsApiHost + "/maps/api/geocode/json?" + geoPathUri);
      String httpResponse = null;
      String geolatitude = null;
      String geolongitude = null;

      JSONObject jsonObject;
      JSONArray jsonArray;
      try {
         // A network failure leaves httpResponse null, which yields the all-null result below.
         HttpResponse response = httpClient.execute(httpGet);
         HttpEntity entity = response.getEntity();
         // EntityUtils reads the whole body into one String, so the connection can be shut down
         // right after.
         httpResponse = EntityUtils.toString(entity);
      } catch (ClientProtocolException e) {
      } catch (IOException e) {
      } finally {
         // The finally block shuts the connection manager down on both success and failure,
         // releasing the client created for this call.
         httpClient.getConnectionManager().shutdown();
      }

      if(httpResponse != null) {
         try {
            jsonObject = new JSONObject(httpResponse);
            // A status other than OK, an empty results array or any parse error clears
            // httpResponse, so every slot is returned null.
            if(jsonObject.getString("status").equalsIgnoreCase("ok")) {
               jsonArray = jsonObject.getJSONArray("results");
               if(jsonArray.length() > 0) {
                  jsonObject = jsonArray.getJSONObject(0);
                  JSONObject location = jsonObject.getJSONObject("geometry");
                  location = location.getJSONObject("location");
                  // getString on a JSON number returns its text form, so coordinates are passed on
                  // as strings without parsing to double.
                  geolatitude = location.getString("lat");
                  geolongitude = location.getString("lng");
                  jsonArray = jsonObject.getJSONArray("address_components");
                  int componentCount = jsonArray.length();

                  // Components are scanned in order and later ones overwrite earlier ones of the
                  // same type, so with two "locality" entries the last one wins. Each type string
                  // can match at most one branch.
                  for(int i = 0; i < componentCount; ++i) {
                     JSONObject geoJsonObj = jsonArray.getJSONObject(i);
                     JSONArray typesArray = geoJsonObj.getJSONArray("types");
                     int typeLength = typesArray.length();

                     for(int j = 0; j < typeLength; ++j) {
                        if(typesArray.getString(j).equals("locality")) {
                           geolocality = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("administrative_area_level_3")) {
                           adminAreaLevel3 = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("administrative_area_level_2")) {
                           adminAreaLevel2 = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("country")) {
                           countryLongName = geoJsonObj.getString("long_name");
                           countryShortName = geoJsonObj.getString("short_name");
                        }
                     }
                  }
               } else {
                  httpResponse = null;
               }
            } else {
               httpResponse = null;
            }
         } catch (Exception e) {
            httpResponse = null;
         }
      }

      if(httpResponse != null) {
         if(geolatitude != null && geolongitude != null) {
            returnVal[0] = geolatitude;
            returnVal[1] = geolongitude;
         } else {
            returnVal[0] = "0.0";
            returnVal[1] = "0.0";
         }

         // Place-name priority is locality, then administrative_area_level_3, then
         // administrative_area_level_2, otherwise null. For example, a result with only a level-2
         // area and a country puts the level-2 name here.
         if(geolocality != null) {
            returnVal[2] = geolocality;
         } else if(adminAreaLevel3 != null) {
            returnVal[2] = adminAreaLevel3;
         } else if(adminAreaLevel2 == null) {
            returnVal[2] = null;
         } else {
            returnVal[2] = adminAreaLevel2;
         }

         returnVal[3] = countryLongName;
         returnVal[4] = countryShortName;
      }

      return returnVal;
   }

   // Like fetchGeocode, but also returns the formatted address, sublocality and admin area.
   public static String[] fetchDetailedGeocode(String type, String option1, String option2) {
      String geoPathType = "latlng";
      String geosublocality = null;
      String geoshortAddress = null;
      String geoAddress = null;
      String geoadminName = null;
      String countryLongName = null;
      String adminAreaLevel2 = null;
      String countryShortName = null;
      String adminAreaLevel3 = null;
      String geolocality = null;
      // Slots 0 to 4 match fetchGeocode. Slot 5 is the short address, 6 the full formatted
      // address, 7 the sublocality and 8 the administrative_area_level_1 name.
      String[] returnVal = new String[9];
      DefaultHttpClient httpClient = new DefaultHttpClient();
      if(!type.equals("1")) {
         geoPathType = "latlng";
      } else {
         geoPathType = "address";
      }

      String geoPathUri = "";

      try {
         geoPathUri = geoPathType + "=" + URLEncoder.encode(option1, "UTF-8") + "," + URLEncoder.encode(option2, "UTF-8") + "&sensor=false";
      } catch (UnsupportedEncodingException e) {
      }

      HttpGet httpGet = new HttpGet(mapsApiHost + "/maps/api/geocode/json?" + geoPathUri);
      String httpResponse = null;
      String geolatitude = null;
      String geolongitude = null;

      JSONObject jsonObject;
      JSONArray jsonArray;
      try {
         HttpResponse response = httpClient.execute(httpGet);
         HttpEntity entity = response.getEntity();
         httpResponse = EntityUtils.toString(entity);
      } catch (ClientProtocolException e) {
      } catch (IOException e) {
      } finally {
         httpClient.getConnectionManager().shutdown();
      }

      if(httpResponse != null) {
         try {
            jsonObject = new JSONObject(httpResponse);
            if(jsonObject.getString("status").equalsIgnoreCase("ok")) {
               jsonArray = jsonObject.getJSONArray("results");
               if(jsonArray.length() > 0) {
                  jsonObject = jsonArray.getJSONObject(0);
                  JSONObject location = jsonObject.getJSONObject("geometry");
                  location = location.getJSONObject("location");
                  geolatitude = location.getString("lat");
                  geolongitude = location.getString("lng");
                  jsonArray = jsonObject.getJSONArray("address_components");
                  // The short address is the part of the formatted address before the first comma.
                  if(jsonObject.getString("formatted_address").contains(",")) {
                     // For example, "12 Main St, Springfield, USA" gives the short address "12
                     // Main St" and keeps the full string as geoAddress. If formatted_address is
                     // missing, getString throws, and the catch below nulls the whole result.
                     geoshortAddress = jsonObject.getString("formatted_address").substring(0, jsonObject.getString("formatted_address").indexOf(",", 0));
                     geoAddress = jsonObject.getString("formatted_address");
                  } else {
                     geoAddress = jsonObject.getString("formatted_address");
                     geoshortAddress = geoAddress;
                  }

                  int componentCount = jsonArray.length();

                  for(int i = 0; i < componentCount; ++i) {
                     JSONObject geoJsonObj = jsonArray.getJSONObject(i);
                     JSONArray typesArray = geoJsonObj.getJSONArray("types");
                     int typeLength = typesArray.length();

                     for(int j = 0; j < typeLength; ++j) {
                        if(typesArray.getString(j).equals("locality")) {
                           geolocality = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("administrative_area_level_3")) {
                           adminAreaLevel3 = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("administrative_area_level_2")) {
                           adminAreaLevel2 = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("country")) {
                           countryLongName = geoJsonObj.getString("long_name");
                           countryShortName = geoJsonObj.getString("short_name");
                        } else if(typesArray.getString(j).equals("administrative_area_level_1")) {
                           // The level-1 area and the sublocality are collected only in this
                           // method. They go into slots 8 and 7.
                           geoadminName = geoJsonObj.getString("long_name");
                        } else if(typesArray.getString(j).equals("sublocality")) {
                           geosublocality = geoJsonObj.getString("long_name");
                        }
                     }
                  }
               } else {
                  httpResponse = null;
               }
            } else {
               httpResponse = null;
            }
         } catch (Exception e) {
            httpResponse = null;
         }
      }

      // As in fetchGeocode, a failure leaves every slot null.
      if(httpResponse != null) {
         if(geolatitude != null && geolongitude != null) {
            returnVal[0] = geolatitude;
            returnVal[1] = geolongitude;
         } else {
            returnVal[0] = "0.0";
            returnVal[1] = "0.0";
         }

         if(geolocality != null) {
            returnVal[2] = geolocality;
         } else if(adminAreaLevel3 != null) {
            returnVal[2] = adminAreaLevel3;
         } else if(adminAreaLevel2 == null) {
            returnVal[2] = null;
         } else {
            returnVal[2] = adminAreaLevel2;
         }

         returnVal[3] = countryLongName;
         returnVal[4] = countryShortName;
         returnVal[5] = geoshortAddress;
         returnVal[6] = geoAddress;
         returnVal[7] = geosublocality;
         returnVal[8] = geoadminName;
      }

      return returnVal;
   }
}

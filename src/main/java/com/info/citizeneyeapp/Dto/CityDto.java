/*
 * Both setters store the value exactly as given, with no check for null or empty text.
 */
package com.info.citizeneyeapp.Dto;

public class CityDto {

    private String City_id;
    private String City_name;

    public String getCity_id() {
        return City_id;
    }

    public void setCity_id(String city_id) {
        City_id = city_id;
    }

    public void setCity_name(String city_name) {
        City_name = city_name;
    }
}

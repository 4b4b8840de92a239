/*
 * Holds one card holder's record, keyed by card number, with name, language, address, contact
 * details, points text, status flags, gender and two optional birth dates, and converts it to and
 * from org.json objects. The String constructor yields "" text, 0 ids, false flags and null dates.
 * The JSONObject constructor reads each key as trimmed text, turning flag text into booleans
 * through parseFlag, id text through Integer.parseInt and date text into JsonDate. toJson writes
 * the same key names back, flags as "T"/"F" and dates as "yyyy-MM-dd", and equals and hashCode
 * cover every field.
 */
package com.sytevel.selfscan.models;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer2 {

    /**
     * Both equals and hashCode dereference this field without a null check, so it must be non-null
     * for them to work; the JSONObject constructor leaves it null when "CardNumber" is missing.
     */
    private String cardNumber;
    private String name,surName;
    /**
     * Stays 0 when unset or when the JSON gives "null"; toJson writes it back as a JSON number,
     * not text.
     */
    private int languageId;
    private String languageCode;
    private String nationCode;
    private String employeeNumber;
    private String zipCode;
    private String street;
    private String streetExtra;
    private String streetNumber;
    private String city;
    private String pincode;
    /**
     * Stays false by default and when the JSON gives "null"; toJson writes it back as "T" or "F".
     */
    private boolean blockedFlag;
    private boolean inactiveFlag;
    private boolean validated;
    private int nationId;
    private String streetNumberExtra;
    private String poBox;
    private String cityExtra;
    private String email;
    private String fax;
    private String phone;
    /**
     * Kept as the raw trimmed text and never parsed, so "10" and "010" count as different values
     * in equals.
     */
    private String points;
    /**
     * Null means no date; holding a JsonDate rather than a plain Date lets toJson print it as
     * "yyyy-MM-dd" through toString.
     */
    private JsonDate birthDate1;
    private JsonDate birthDate2;
    private String prefix;
    private int genderId;

    /**
     * Sets every field through its setter so text fields start as "" rather than null; two records
     * built from the same card number with nothing else set therefore compare equal and hash
     * alike. Passing null as the card number makes later equals and hashCode calls throw
     * NullPointerException.
     */
    public Customer2(String cardNumber){
        this.setCardNumber(cardNumber);
        this.setName("");
        this.setSurName("");
        this.setLanguageID(0);
        this.setLanguageCode("");
        this.setNationCode("");
        this.setEmployeeNumber("");
        this.setZipCode("");
        this.setStreet("");
        this.setStreetExtra("");
        this.setStreetNumber("");
        this.setCity("");
        this.setPincode("");
        this.setBlockedFlag(false);
        this.setInactiveFlag(false);
        this.setValidated(false);
        this.setNationId(0);
        this.setStreetNumberExtra("");
        this.setPoBox("");
        this.setCityExtra("");
        this.setEmail("");
        this.setFax("");
        this.setPhone("");
        this.setPoints("");
        this.setBirthDate1(null);
        this.setBirthDate2(null);
        this.setPrefix("");
        this.setGenderId(0);
    }

    /**
     * Every key read here, except the birth dates, must be present. A missing key throws JSONException, which is printed
     * and swallowed. That field and all later ones then keep Java defaults (null text, 0, false)
     * rather than the "" used by the other constructor. The text "null", in any case, counts as
     * absent for the flags, LanguageID, NationID, birth dates and GenderId.
     */
    public Customer2(JSONObject json) {
        try {
            // Each value is trimmed before storage, so " 0042 " is kept as "0042"; for plain text
            // fields like this one the word "null" is not special and is stored as is.
            this.setCardNumber(json.getString("CardNumber").trim());
            this.setName(json.getString("Name").trim());
            this.setSurName(json.getString("SurName").trim());
            // LanguageID keeps 0 on "null". Any other non-numeric text throws NumberFormatException,
            // which is not caught here and escapes the constructor.
            String langId = json.getString("LanguageID").trim();
            if(!langId.equalsIgnoreCase("null"))
                this.setLanguageID(Integer.parseInt(langId));
            this.setLanguageCode(json.getString("LanguageCode").trim());
            this.setNationCode(json.getString("NationCode").trim());
            this.setEmployeeNumber(json.getString("EmployeeNumber").trim());
            this.setZipCode(json.getString("ZipCode").trim());
            this.setStreet(json.getString("Street").trim());
            this.setStreetExtra(json.getString("StreetExtra").trim());
            this.setStreetNumber(json.getString("StreetNumber").trim());
            this.setCity(json.getString("City").trim());
            this.setPincode(json.getString("Pincode").trim());

            // Flags skip parseFlag on the text "null", leaving false; otherwise "T" or "true" in
            // any case gives true, and any other text, such as "F" or "1", gives false.
            String flg = json.getString("BlockedFlag").trim();
            if (!flg.equalsIgnoreCase("null"))
                this.setBlockedFlag(parseFlag(flg));

            flg = json.getString("InactiveFlag").trim();
            if (!flg.equalsIgnoreCase("null"))
                this.setInactiveFlag(parseFlag(flg));

            flg = json.getString("Validated");
            if(!flg.equalsIgnoreCase("null"))
                this.setValidated(parseFlag(flg));

            // Same handling as LanguageID: "null" keeps 0, while text such as "12a" throws
            // NumberFormatException past the JSONException catch, so no Customer2 is returned to
            // the caller.
            String id = json.getString("NationID").trim();
            if(!id.equalsIgnoreCase("null"))
                this.setNationId(Integer.parseInt(id));

            this.setStreetNumberExtra(json.getString("StreetNumberExtra").trim());
            this.setPoBox(json.getString("PoBox").trim());
            this.setCityExtra(json.getString("CityExtra").trim());
            this.setEmail(json.getString("Email").trim());
            this.setFax(json.getString("Fax").trim());
            this.setPhone(json.getString("Phone").trim());
            this.setPoints(json.getString("Points").trim());

            // Read with optString, so a missing key falls back to "null" and leaves the field null
            // instead of ending the read. Other text goes to JsonDate, which gives a date at epoch
            // 0 for text in neither accepted form and lets NumberFormatException out for a
            // malformed "/Date(...)/" value.
            String date = json.optString("Birthdate1", "null").trim();
            if(!date.equalsIgnoreCase("null"))
                this.setBirthDate1(new JsonDate(date));

            // Same rules as Birthdate1 above.
            date = json.optString("Birthdate2", "null").trim();
            if(!date.equalsIgnoreCase("null"))
                this.setBirthDate2(new JsonDate(date));
            this.setBirthDate2(birthDate2);

            this.setPrefix(json.getString("Prefix").trim());

            // "null" keeps 0; other non-numeric text throws NumberFormatException out of the
            // constructor, as for the ids above. Being the last read, reaching it means every
            // earlier required key was present.
            String genderIndex = json.getString("GenderId").trim();
            if(!genderIndex.equalsIgnoreCase("null"))
                this.setGenderId(Integer.parseInt(genderIndex));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lower-cases before matching, so "T", "t", "TRUE" and "True" give true; anything else,
     * including "F", "Y", "1" and "", gives false. This reads back the "T"/"F" that toJson writes.
     */
    private boolean parseFlag(String flagValue) {
        String flg = flagValue.toLowerCase();
        return flg.contentEquals("true") || flg.contentEquals("t");
    }

    /**
     * Gets cardNumber
     * @return
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * set CardNumber
     * @param cardNumber
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * gets Name
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * sets Name
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * gets SurName
     * @return
     */
    public String getSurName() {
        return surName;
    }

    /**
     * sets SurName
     * @param surName
     */
    public void setSurName(String surName) {
        this.surName = surName;
    }

    /**
     * get language id
     * @return
     */
    public int getLanguageID() {
        return languageId;
    }

    /**
     * sets language id
     * @param languageID
     */
    public void setLanguageID(int languageID) {
        this.languageId = languageID;
    }

    /**
     * gets language Code
     * @return
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * sets Language Code
     * @param languageCode
     */
    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * gets NationCode
     * @return
     */
    public String getNationCode() {
        return nationCode;
    }

    /**
     * sets Nation Code
     * @param nationCode
     */
    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    /**
     * gets Employee Number
     * @return
     */
    public String getEmployeeNumber() {
        return employeeNumber;
    }

    /**
     * sets Employee Number
     * @param employeeNumber
     */
    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    /**
     * gets ZIP code
     * @return
     */
    public String getZipCode() {
        return zipCode;
    }

    /**
     * sets ZIP Code
     * @param zipCode
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * gets Street
     * @return
     */
    public String getStreet() {
        return street;
    }

    /**
     * sets Street
     * @param street
     */
    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * gets StreetExtra
     * @return
     */
    public String getStreetExtra() {
        return streetExtra;
    }

    /**
     * sets Street Extra
     * @param streetExtra
     */
    public void setStreetExtra(String streetExtra) {
        this.streetExtra = streetExtra;
    }

    /**
     * gets Street Number
     * @return
     */
    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * sets Street Number
     * @param streetNumber
     */
    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /**
     * gets City
     * @return
     */
    public String getCity() {
        return city;
    }

    /**
     * sets City
     * @param city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * gets Pincode
     * @return
     */
    public String getPincode() {
        return pincode;
    }

    /**
     * sets Pincode
     * @param pincode
     */
    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * gets Blocked Flag
     * @return
     */
    public boolean getBlockedFlag() {
        return blockedFlag;
    }

    /**
     * sets Blocked Flag
     * @param blockedFlag
     */
    public void setBlockedFlag(boolean blockedFlag) {
        this.blockedFlag = blockedFlag;
    }

    /**
     * gets inactiveFlag
     * @return
     */
    public boolean getInactiveFlag() {
        return inactiveFlag;
    }

    /**
     * sets Inactive flag
     * @param inactiveFlag
     */
    public void setInactiveFlag(boolean inactiveFlag) {
        this.inactiveFlag = inactiveFlag;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean getValidated() {
        return validated;
    }

    public int getNationId() {
        return nationId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public String getStreetNumberExtra() {
        return streetNumberExtra;
    }

    public void setStreetNumberExtra(String streetNumberExtra) {
        this.streetNumberExtra = streetNumberExtra;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getCityExtra() {
        return cityExtra;
    }

    public void setCityExtra(String cityExtra) {
        this.cityExtra = cityExtra;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Returns the stored JsonDate itself, typed as Date, not a copy: calling setTime on the result
     * changes this record and its hashCode. Null when no date was set or read.
     */
    public Date getBirthDate1() {
        return birthDate1;
    }

    public void setBirthDate1(JsonDate birthDate1) {
        this.birthDate1 = birthDate1;
    }

    /**
     * Hands out the stored reference in the same way as getBirthDate1.
     */
    public Date getBirthDate2() {
        return birthDate2;
    }

    public void setBirthDate2(JsonDate birthDate2) {
        this.birthDate2 = birthDate2;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Reads the same field as getBlockedFlag; the two are interchangeable.
     */
    public boolean isBlockedFlag() {
        return blockedFlag;
    }

    public boolean isInactiveFlag() {
        return inactiveFlag;
    }

    public int getGenderId() {
        return genderId;
    }

    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    /**
     * Builds a new JSONObject on each call, using the key names the JSONObject constructor reads.
     * On a JSONException the trace is printed and the object is returned holding only the keys put
     * before it.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so text fields left null by
            // an incomplete JSON read are missing here, and feeding this output back into the
            // JSONObject constructor then stops at that key.
            json.put("CardNumber", cardNumber);
            json.put("Name", name);
            json.put("SurName", surName);
            json.put("LanguageID", languageId);
            json.put("LanguageCode", languageCode);
            json.put("NationCode", nationCode);
            json.put("EmployeeNumber", employeeNumber);
            json.put("ZipCode", zipCode);
            json.put("Street", street);
            json.put("StreetExtra", streetExtra);
            json.put("StreetNumber", streetNumber);
            json.put("City", city);
            json.put("Pincode", pincode);
            // "T"/"F" matches what parseFlag accepts, so flags survive a round trip through the
            // JSONObject constructor.
            json.put("BlockedFlag", blockedFlag ? "T" : "F");
            json.put("InactiveFlag", inactiveFlag ? "T" : "F");
            json.put("Validated", validated ? "T" : "F");
            json.put("NationID", nationId);
            json.put("StreetNumberExtra", streetNumberExtra);
            json.put("PoBox", poBox);
            json.put("CityExtra", cityExtra);
            json.put("Email", email);
            json.put("Fax", fax);
            json.put("Phone", phone);
            json.put("Points", points);
            json.put("GenderId", genderId);
            // Absent dates are left out, which the optString default in the JSONObject constructor
            // reads back as no date.
            if(birthDate1 != null) {
                // Prints only the date part in the default time zone, so a value read from
                // "/Date(millis)/" with a time of day comes back at local midnight and no longer
                // equals the original.
                json.put("Birthdate1", birthDate1.toString());
            }

            if(birthDate2 != null) {
                json.put("Birthdate2", birthDate2.toString());
            }
            json.put("Prefix", prefix);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Customer2 customer2 = (Customer2) o;

        if (languageId != customer2.languageId) return false;
        if (blockedFlag != customer2.blockedFlag) return false;
        if (inactiveFlag != customer2.inactiveFlag) return false;
        if (validated != customer2.getValidated()) return false;
        if (nationId != customer2.nationId) return false;
        if (genderId != customer2.genderId) return false;
        // Not null-guarded like the other text fields: a null cardNumber on this record throws
        // NullPointerException, while a null on the other record just gives false.
        if (!cardNumber.equals(customer2.cardNumber)) return false;
        if (name != null ? !name.equals(customer2.name) : customer2.name != null) return false;
        if (surName != null ? !surName.equals(customer2.surName) : customer2.surName != null)
            return false;
        if (languageCode != null ? !languageCode.equals(customer2.languageCode) : customer2.languageCode != null)
            return false;
        if (nationCode != null ? !nationCode.equals(customer2.nationCode) : customer2.nationCode != null)
            return false;
        if (employeeNumber != null ? !employeeNumber.equals(customer2.employeeNumber) : customer2.employeeNumber != null)
            return false;
        if (zipCode != null ? !zipCode.equals(customer2.zipCode) : customer2.zipCode != null)
            return false;
        if (street != null ? !street.equals(customer2.street) : customer2.street != null)
            return false;
        if (streetExtra != null ? !streetExtra.equals(customer2.streetExtra) : customer2.streetExtra != null)
            return false;
        if (streetNumber != null ? !streetNumber.equals(customer2.streetNumber) : customer2.streetNumber != null)
            return false;
        if (city != null ? !city.equals(customer2.city) : customer2.city != null)
            return false;
        if (pincode != null ? !pincode.equals(customer2.pincode) : customer2.pincode != null)
            return false;
        if (streetNumberExtra != null ? !streetNumberExtra.equals(customer2.streetNumberExtra) : customer2.streetNumberExtra != null)
            return false;
        if (poBox != null ? !poBox.equals(customer2.poBox) : customer2.poBox != null)
            return false;
        if (cityExtra != null ? !cityExtra.equals(customer2.cityExtra) : customer2.cityExtra != null)
            return false;
        if (email != null ? !email.equals(customer2.email) : customer2.email != null)
            return false;
        if (fax != null ? !fax.equals(customer2.fax) : customer2.fax != null)
            return false;
        if (phone != null ? !phone.equals(customer2.phone) : customer2.phone != null)
            return false;
        // JsonDate inherits Date.equals, so two dates match when their millisecond values match,
        // whatever text they were parsed from.
        if (birthDate1 != null ? !birthDate1.equals(customer2.birthDate1) : customer2.birthDate1 != null)
            return false;
        if (birthDate2 != null ? !birthDate2.equals(customer2.birthDate2) : customer2.birthDate2 != null)
            return false;
        if (points != null ? !points.equals(customer2.points) : customer2.points != null)
            return false;
        return prefix != null ? prefix.equals(customer2.prefix) : customer2.prefix == null;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when cardNumber is null, as in equals.
        int result = cardNumber.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (surName != null ? surName.hashCode() : 0);
        result = 31 * result + languageId;
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (nationCode != null ? nationCode.hashCode() : 0);
        result = 31 * result + (employeeNumber != null ? employeeNumber.hashCode() : 0);
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (streetExtra != null ? streetExtra.hashCode() : 0);
        result = 31 * result + (streetNumber != null ? streetNumber.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (pincode != null ? pincode.hashCode() : 0);
        result = 31 * result + (blockedFlag ? 1 : 0);
        result = 31 * result + (inactiveFlag ? 1 : 0);
        result = 31 * result + (validated ? 1 : 0);
        result = 31 * result + nationId;
        result = 31 * result + (streetNumberExtra != null ? streetNumberExtra.hashCode() : 0);
        result = 31 * result + (poBox != null ? poBox.hashCode() : 0);
        result = 31 * result + (cityExtra != null ? cityExtra.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (fax != null ? fax.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (birthDate1 != null ? birthDate1.hashCode() : 0);
        result = 31 * result + (birthDate2 != null ? birthDate2.hashCode() : 0);
        result = 31 * result + (prefix != null ? prefix.hashCode() : 0);
        result = 31 * result + genderId;
        return result;
    }
}

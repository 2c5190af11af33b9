/*
 * Told by a CountryListScreen which country was chosen, or that back was pressed.
 */
package unnamed;

public interface CountryListener {
    void countrySelected(String country);

    void backPressed(int keyCode);
}

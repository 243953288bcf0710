/*
 * Loads a semicolon-separated units catalogue once, on first use, and answers lookups from it.
 * Every public method goes through getCatalogue, which parses the resource into a Catalogue of
 * three ordered maps: quantity types by name, units by identifier, and ODX short names to unit
 * identifiers. get and getQuantityType throw QuantityException for an unknown key instead of
 * returning null. getOdxUnitNames supplies UnitsFolder, and its identifiers are the keys get
 * accepts.
 */
package com.bosch.gradex.quantity.service;

import com.teradyne.ds.quantity.QuantityType;
import com.teradyne.ds.quantity.UnitType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The quantity types and units of the units catalogue {@value #CATALOGUE}, shipped next to this class.
 * <p>
 * Each line of the catalogue is one unit:
 * {@code quantity type;unit identifier;factor;offset;ODX unit short names separated by spaces}, where the value in
 * the quantity type's base unit is {@code value * factor + offset}; the base unit has factor 1 and offset 0. Empty
 * lines and lines starting with {@code #} are skipped.
 */
public final class Quantities {

    /** The resource name of the units catalogue. */
    public static final String CATALOGUE = "units.txt";

    /**
     * Null until the first successful load. It is read and written only inside the synchronized
     * getCatalogue, so it needs no volatile.
     */
    private static Catalogue catalogue;

    private Quantities() {
    }

    /**
     * Returns the unit with the given identifier.
     * @param identifier the unit identifier, e.g. km/h
     * @return the unit type
     * @throws QuantityException if the catalogue has no such unit
     */
    public static UnitType get(String identifier) {
        // Identifiers match exactly as they appear in the second field after trimming, so
        // get("km/h") finds a line whose second field is " km/h ".
        UnitType unitType = getCatalogue().units.get(identifier);
        if (unitType == null) {
            throw new QuantityException("Unknown unit: " + identifier);
        }
        return unitType;
    }

    /**
     * Returns the quantity type with the given name.
     * @param name the quantity type name, e.g. Dimensionless
     * @return the quantity type
     * @throws QuantityException if the catalogue has no such quantity type
     */
    public static QuantityType getQuantityType(String name) {
        QuantityType quantityType = getCatalogue().quantityTypes.get(name);
        if (quantityType == null) {
            throw new QuantityException("Unknown quantity type: " + name);
        }
        return quantityType;
    }

    /**
     * Returns the ODX unit short names of the catalogue with the identifier of the unit each stands for.
     * @return an unmodifiable map from ODX unit short name to unit identifier, in catalogue order
     */
    public static Map<String, String> getOdxUnitNames() {
        // The result is a read-only view of the parsed map, which is never changed after parsing.
        return Collections.unmodifiableMap(getCatalogue().odxUnitNames);
    }

    /**
     * Synchronized, so concurrent first calls parse the resource only once. A failed load leaves
     * catalogue null and throws, so the next call tries again instead of storing the failure.
     */
    private static synchronized Catalogue getCatalogue() {
        if (catalogue == null) {
            // The relative name resolves in the package of Quantities. Try-with-resources closes
            // the stream whether parsing succeeds or throws.
            try (InputStream in = Quantities.class.getResourceAsStream(CATALOGUE)) {
                if (in == null) {
                    throw new QuantityException("Units catalogue " + CATALOGUE + " not found");
                }
                // The catalogue is read as UTF-8 whatever the platform charset is.
                catalogue = new Catalogue(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new QuantityException("Units catalogue " + CATALOGUE + " cannot be read", e);
            }
        }
        return catalogue;
    }

    /**
     * The parsed catalogue.
     */
    private static final class Catalogue {

        private final Map<String, QuantityType> quantityTypes = new LinkedHashMap<>();
        private final Map<String, UnitType> units = new LinkedHashMap<>();
        private final Map<String, String> odxUnitNames = new LinkedHashMap<>();

        /**
         * Parses line by line and throws QuantityException at the first bad line, naming its
         * 1-based line number, so a partly broken catalogue is never stored.
         */
        private Catalogue(BufferedReader reader) throws IOException {
            int lineNumber = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                // Skipped lines still count, so the line numbers in messages match the file.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The limit -1 keeps trailing empty fields. "Length;mm;0.001;0;" gives five fields
                // with an empty fifth, which is allowed; without the limit the empty field would
                // be dropped, leaving four fields and an error.
                String[] fields = line.split(";", -1);
                if (fields.length != 5) {
                    throw new QuantityException(CATALOGUE + " line " + lineNumber + ": expected 5 fields");
                }
                String identifier = fields[1].trim();
                // This is checked before anything is added, so a duplicate line leaves the maps
                // unchanged. Unit identifiers must be unique across all quantity types.
                if (units.containsKey(identifier)) {
                    throw new QuantityException(CATALOGUE + " line " + lineNumber + ": unit " + identifier + " twice");
                }
                // The quantity type is created from its trimmed name on first mention and then
                // reused, so all of its units share one instance.
                QuantityType quantityType = quantityTypes.computeIfAbsent(fields[0].trim(), QuantityType::new);
                try {
                    // NumberFormatException from parseDouble is an IllegalArgumentException, so a
                    // factor such as "1,5" is reported with its line number.
                    units.put(identifier, new UnitType(quantityType, identifier, Double.parseDouble(fields[2].trim()),
                            Double.parseDouble(fields[3].trim())));
                } catch (IllegalArgumentException e) {
                    throw new QuantityException(CATALOGUE + " line " + lineNumber + ": " + e.getMessage(), e);
                }
                // Splitting an empty or blank field gives one empty string, which the next check
                // skips. Names may be separated by any run of whitespace.
                for (String odxName : fields[4].trim().split("\\s+")) {
                    if (!odxName.isEmpty()) {
                        // An ODX name listed on two lines maps to the later line's unit but keeps
                        // the position of its first appearance, as LinkedHashMap.put does for an
                        // existing key.
                        odxUnitNames.put(odxName, identifier);
                    }
                }
            }
        }
    }
}

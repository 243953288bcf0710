/*
 * Checks the default methods of IModelGeneratorService and ICommsDataService, using anonymous
 * implementations that override nothing. A dynamic proxy stands for IErrorLogJobContext. It
 * records every message sent together with its indentation, so the test can check both the order
 * and the nesting of the progress reports.
 */
package com.bosch.gradex.gsp.pdx.importer.api;

import static com.bosch.gradex.gsp.pdx.importer.api.ServiceInfoTest.param;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bosch.gradex.gsp.pdx.importer.api.ParameterType.Kind;
import com.spx.commsserver.datamodel.odx.BaseVariant;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ServiceDefaultsTest {

    /** The messages sent to the job context, indented two blanks a level. */
    private final List<String> messages = new ArrayList<>();

    /**
     * Holds the current indentation depth. indent raises it and outdent lowers it, and each
     * recorded message gets two blanks per level.
     */
    private int level;

    /**
     * Any method other than the three recorded ones throws, so the test fails if a default uses
     * another part of the job context.
     */
    private final IErrorLogJobContext jobContext = (IErrorLogJobContext) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] { IErrorLogJobContext.class }, (proxy, method, args) -> {
                switch (method.getName()) {
                case "indent":
                    level++;
                    break;
                case "outdent":
                    level--;
                    break;
                case "sendMessage":
                    // The last argument is taken as the message text, whatever the other arguments
                    // of the overload are.
                    messages.add("  ".repeat(level) + args[args.length - 1]);
                    break;
                default:
                    throw new UnsupportedOperationException(method.getName());
                }
                // Returning null suits the void methods being recorded.
                return null;
            });

    @Test
    void importerProgressIsReportedIndentedOnTheJobContext() {
        IModelGeneratorService generator = new IModelGeneratorService() {
        };
        BaseVariant baseVariant = new BaseVariant();
        baseVariant.setShortname("Engine");
        generator.startUpdateEcus(jobContext);
        // The result is the base variant's shortname.
        assertEquals("Engine", generator.createUpdateBaseEcu(baseVariant, List.of(), Optional.empty(), jobContext));
        generator.finishUpdateEcus(jobContext);
        // The start message sits at level zero, the update line one level in, and the finish
        // message back at zero. This shows that start indents and finish outdents.
        assertEquals(List.of("Importing ECUs...", "  Updating: Engine", "Importing ECUs done"), messages);
    }

    @Test
    void serviceIdentifierIsTheValueOfTheOnlyRequestParameter() {
        ICommsDataService commsData = new ICommsDataService() {
        };
        ServiceInfo service = new ServiceInfo();
        service.addRequestParameter(param("Did", Kind.INTEGER, 0xF190));
        // 0xF190 is 61840 in decimal, so the identifier is the single request value written as
        // decimal text.
        assertEquals(Optional.of("61840"), commsData.getServiceIdentifier(service));
        service.addRequestParameter(param("Sub", Kind.INTEGER, 1));
        // With a second request parameter there is no single value, so the result is empty.
        assertEquals(Optional.empty(), commsData.getServiceIdentifier(service));
    }
}

/*
 * Builds one virtual content reference from the command-line text, or from a sample text when no
 * arguments are given, and prints what COR's content introspector reports for it. The reference
 * carries the text as its input stream and a word count and sentence count as its metadata.
 * Summarize is the action class named by the plugin.xml: main casts each action handler's action
 * to it and prints the summary that its init read from the same content.
 */
package com.ibm.content.operations.registry.example;

import com.ibm.content.operations.registry.api.ActionHandler;
import com.ibm.content.operations.registry.api.COR;
import com.ibm.content.operations.registry.api.ContentIntrospector;
import com.ibm.content.operations.registry.api.ContentType;
import com.ibm.content.operations.registry.api.Context;
import com.ibm.content.operations.registry.spi.StatefulOperation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Properties;

/**
 * A caller's use of COR: the plugin.xml beside this class contributes the content types
 * example.document and example.minutes and a "summarize" action. The text given as arguments
 * becomes a virtual content reference of type example.minutes, and COR's answers for it are printed.
 */
public class CorExample {

    /** The contributed action: initialised with a reference, it reads the first line of its content. */
    public static class Summarize implements StatefulOperation {
        /**
         * Holds the first sentence of the content after init, or the exception's text if reading
         * failed; main reads it straight from the action object.
         */
        private String summary;

        public void init(URI uri, Context context) {
            try {
                // The bytes are decoded with the platform default charset, as main also uses to
                // encode them.
                String text = new String(context.getContentIntrospector().getInputStream(uri, context).readAllBytes());
                // The content is split at ". " and the first piece kept: the sample text gives
                // "Budget approved". A text with no ". " is kept whole.
                summary = text.split("\\. ")[0];
            } catch (IOException e) {
                summary = e.toString();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Arguments are joined with single spaces, so the split counts below see the same words
        // the user typed.
        String text = args.length > 0 ? String.join(" ", args)
                : "Budget approved. Hiring starts in May. Next meeting on Friday.";
        Properties metaData = new Properties();
        // Splitting on runs of whitespace gives 10 for the sample text.
        metaData.setProperty("words", String.valueOf(text.split("\\s+").length));
        // Gives 3 for the sample text: the final full stop has no space after it and so does not
        // split again.
        metaData.setProperty("sentences", String.valueOf(text.split("\\. ").length));

        ContentIntrospector introspector = COR.getContentIntrospector();
        // The nulls leave the other creator, time and output-stream fields of the reference unset;
        // only the type, name, creator, input stream and metadata are given.
        URI ref = introspector.createVirtualContentReference("example.minutes", "minutes.txt", "ann", null, null, null,
                null, null, new ByteArrayInputStream(text.getBytes()), null, metaData, null);
        ContentType type = introspector.getContentType(ref, null);

        System.out.println("reference:    " + ref);
        System.out.println("display name: " + introspector.getDisplayName(ref, null));
        // getParentType is dereferenced without a check, so this line needs example.minutes to
        // have a parent type.
        System.out.println("content type: " + type.getType() + " (" + type.getTitle() + "), a kind of "
                + type.getParentType().getType() + ", attributes " + type.getAttributes());
        System.out.println("metadata:     " + introspector.getMetaData(ref, null));
        ActionHandler[] actions = introspector.getActionHandlers(ref, null, null);
        for (int i = 0; i < actions.length; i++) {
            Summarize action = (Summarize) actions[i].getAction(ref, null);
            System.out.println("action:       " + actions[i].getLabel(null) + " -> " + action.summary);
        }
        // A type id that no contribution registers gives null instead of a reference, so this
        // prints "null".
        System.out.println("unknown type: " + introspector.createVirtualContentReference("example.unknown", "x", null, null, null));
    }
}

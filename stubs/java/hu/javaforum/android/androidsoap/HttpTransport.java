// Stand-in for the androidsoap library (hu.javaforum.android.androidsoap), which no registry here serves.
package hu.javaforum.android.androidsoap;

import hu.javaforum.android.androidsoap.soap.Envelope;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Posts SOAP envelopes over HTTP and reads the reply into a result class by reflection: the first
 * element in the reply's Body becomes a new instance of the result class; each child element goes
 * onto the field of the same name (text onto String, number and boolean fields, elements with child
 * elements onto nested objects, recursively); a List field takes the child elements of its element
 * (usually repeated item elements), or, when its element is itself an item, that element as one more
 * entry; each entry is made as the List's declared element type. Elements without a field are skipped.
 */
public class HttpTransport {
    private final String url;

    public HttpTransport(String url) {
        this.url = url;
    }

    /**
     * Posts the envelope with the given HTTP headers and returns the reply as a resultClass, or null
     * when the Body is empty. A SOAP fault or an HTTP error status is thrown as an IOException.
     */
    public <T> T call(Envelope envelope, Class<T> resultClass, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] request = envelope.toXml().getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            Element body;
            try {
                body = firstChild(parse(in).getDocumentElement(), "Body");
            } finally {
                in.close();
            }
            Element fault = body == null ? null : firstChild(body, "Fault");
            if (fault != null) {
                Element faultString = firstChild(fault, "faultstring");
                throw new IOException("SOAP fault: " + (faultString == null ? "" : faultString.getTextContent()));
            }
            if (status >= 400 || body == null) {
                throw new IOException("HTTP " + status + " from " + url + " without a SOAP body");
            }
            Element result = firstChild(body, null);
            return result == null ? null : resultClass.cast(convert(result, resultClass));
        } finally {
            connection.disconnect();
        }
    }

    private static Document parse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply", e);
        }
    }

    /** The first child element with this local name, or the first child element when name is null. */
    private static Element firstChild(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(localName(node)))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    private static boolean isNil(Element element) {
        String nil = element.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
        return "true".equals(nil) || "1".equals(nil);
    }

    private static Object convert(Element element, Type type) throws IOException {
        Class<?> raw = rawClass(type);
        if (isNil(element)) {
            return null;
        }
        String text = element.getTextContent();
        if (raw == String.class || raw == Object.class) {
            return text;
        }
        if (raw == int.class || raw == Integer.class) {
            return text.trim().isEmpty() ? null : Integer.valueOf(text.trim());
        }
        if (raw == long.class || raw == Long.class) {
            return text.trim().isEmpty() ? null : Long.valueOf(text.trim());
        }
        if (raw == double.class || raw == Double.class) {
            return text.trim().isEmpty() ? null : Double.valueOf(text.trim());
        }
        if (raw == float.class || raw == Float.class) {
            return text.trim().isEmpty() ? null : Float.valueOf(text.trim());
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return text.trim().isEmpty() ? null : ("true".equalsIgnoreCase(text.trim()) || "1".equals(text.trim()));
        }
        if (List.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<Object>();
            addEntries(list, element, type);
            return list;
        }
        Object bean = newInstance(raw);
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                setField(bean, (Element) node);
            }
        }
        return bean;
    }

    @SuppressWarnings("unchecked")
    private static void setField(Object bean, Element child) throws IOException {
        Field field = findField(bean.getClass(), localName(child));
        if (field == null) {
            return;
        }
        try {
            field.setAccessible(true);
            if (List.class.isAssignableFrom(field.getType()) && "item".equals(localName(child))) {
                // one of the repeated item elements that the bean holds directly
                List<Object> list = (List<Object>) field.get(bean);
                if (list == null) {
                    list = new ArrayList<Object>();
                    field.set(bean, list);
                }
                list.add(convert(child, elementType(field.getGenericType())));
                return;
            }
            Object value = convert(child, field.getGenericType());
            if (value != null || !field.getType().isPrimitive()) {
                field.set(bean, value);
            }
        } catch (IllegalAccessException | NumberFormatException e) {
            throw new IOException("Can't set " + field + " from the SOAP reply", e);
        }
    }

    private static void addEntries(List<Object> list, Element element, Type listType) throws IOException {
        Type entryType = elementType(listType);
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                list.add(convert((Element) node, entryType));
            }
        }
    }

    private static Type elementType(Type listType) {
        if (listType instanceof ParameterizedType) {
            return ((ParameterizedType) listType).getActualTypeArguments()[0];
        }
        return String.class;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    /** The field named like the element, or like it with its first letter lower-cased. */
    private static Field findField(Class<?> type, String name) {
        String lowered = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && (field.getName().equals(name) || field.getName().equals(lowered))) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> type) throws IOException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Can't make a " + type.getName() + " for the SOAP reply", e);
        }
    }
}

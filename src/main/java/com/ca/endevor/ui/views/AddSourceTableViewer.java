package com.ca.endevor.ui.views;

import com.ca.endevor.element.actionopts.AddActionOptions;
import com.ca.endevor.model.entities.Type;
import com.ca.endevor.ui.IViewerContainer;
import com.ca.endevor.ui.wizards.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * Check box table of the sources to add: element name and type (both editable), processor
 * group, source, and the validation message of each row.
 */
public class AddSourceTableViewer extends CheckboxTableViewer {

    private final IViewerContainer<AddActionOptions> container;
    private final ComboBoxCellEditor typeEditor;
    private List<AddActionOptions> optionList;
    private List<String> messages = new ArrayList<String>();
    private List<Type> typeList;

    private AddSourceTableViewer(Table table, IViewerContainer<AddActionOptions> container,
            List<AddActionOptions> optionList, List<Type> typeList) {
        super(table);
        this.container = container;
        this.optionList = optionList;
        typeEditor = new ComboBoxCellEditor(table, new String[0], SWT.READ_ONLY);
        addColumn(Messages.AddSourceTableViewer_ElementName_col, 110, AddActionOptions::getElementName,
                new TextCellEditor(table), options -> Objects.toString(options.getElementName(), ""), //$NON-NLS-1$
                (options, value) -> options.setElementName((String) value));
        addColumn(Messages.AddSourceTableViewer_Type_col, 90, AddActionOptions::getTypeName,
                typeEditor, options -> this.typeList.indexOf(options.getType()), this::setType);
        addColumn(Messages.AddSourceTableViewer_ProcGroup_col, 90,
                options -> options.getProcessorGroup() == null ? "" : options.getProcessorGroup().getName(), //$NON-NLS-1$
                null, null, null);
        addColumn(Messages.AddSourceTableViewer_Source_col, 200, AddActionOptions::getSource, null, null, null);
        addColumn(Messages.AddSourceTableViewer_Message_col, 300, options -> {
            int index = this.optionList.indexOf(options);
            return index < messages.size() ? messages.get(index) : ""; //$NON-NLS-1$
        }, null, null, null);
        updateTypeEditSupport(typeList);
    }

    /**
     * Makes the viewer on a new check box table.
     * <br>
     * @param parent - parent of the table
     * @param style - style of the table, beside <code>SWT.CHECK</code>
     * @param container - hears the changes of the entries
     * @param optionList - the entries
     * @param typeList - types that the type cell offers, may be null
     * @return the viewer
     */
    public static AddSourceTableViewer newCheckList(Composite parent, int style,
            IViewerContainer<AddActionOptions> container, List<AddActionOptions> optionList, List<Type> typeList) {
        return new AddSourceTableViewer(new Table(parent, SWT.CHECK | style), container, optionList, typeList);
    }

    /**
     * Sets the providers and the input, and hands the viewer's events to the container.
     */
    public void initialize() {
        setContentProvider(ArrayContentProvider.getInstance());
        setInput(optionList);
        addCheckStateListener(event -> container.update(event.getElement(), false));
        addSelectionChangedListener(event -> container.selectionCallback(first(event.getStructuredSelection())));
        addDoubleClickListener(event -> container.doubleClickCallback(first((IStructuredSelection) event.getSelection())));
    }

    /**
     * Shows the entries again with their validation messages.
     * <br>
     * @param list - the entries
     * @param rowMessages - the message of entry i at index i
     */
    public void refreshViewer(List<AddActionOptions> list, List<String> rowMessages) {
        optionList = list;
        messages = rowMessages;
        setInput(list);
    }

    /**
     * Gives the type cell a new list of types.
     * <br>
     * @param types - types, may be null
     */
    public void updateTypeEditSupport(List<Type> types) {
        typeList = types == null ? new ArrayList<Type>() : types;
        typeEditor.setItems(typeList.stream().map(Type::getName).toArray(String[]::new));
    }

    private void setType(AddActionOptions options, Object index) {
        int i = (Integer) index;
        if (i >= 0 && typeList.get(i) != options.getType()) {
            options.setType(typeList.get(i));
            // the processor group belongs to the previous type
            options.setProcessGroupId(null);
        }
    }

    private static AddActionOptions first(IStructuredSelection selection) {
        return (AddActionOptions) selection.getFirstElement();
    }

    private void addColumn(String title, int width, Function<AddActionOptions, String> text, CellEditor editor,
            Function<AddActionOptions, Object> value, BiConsumer<AddActionOptions, Object> setter) {
        TableViewerColumn column = new TableViewerColumn(this, SWT.NONE);
        column.getColumn().setText(title);
        column.getColumn().setWidth(width);
        column.setLabelProvider(ColumnLabelProvider.createTextProvider(e -> text.apply((AddActionOptions) e)));
        if (editor != null) {
            column.setEditingSupport(new EditingSupport(this) {

                @Override
                protected CellEditor getCellEditor(Object element) {
                    return editor;
                }

                @Override
                protected boolean canEdit(Object element) {
                    return true;
                }

                @Override
                protected Object getValue(Object element) {
                    return value.apply((AddActionOptions) element);
                }

                @Override
                protected void setValue(Object element, Object newValue) {
                    setter.accept((AddActionOptions) element, newValue);
                    container.update(element, true);
                }
            });
        }
    }
}
